package com.weldaza.fma.core.data.cache

import androidx.room.RoomDatabase

/** The app's on-device database (its purchase history among others). */
abstract class BmaDatabase : RoomDatabase()
