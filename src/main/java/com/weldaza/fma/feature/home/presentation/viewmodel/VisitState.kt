package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.home.presentation.NextVisitStaff

/** The state of the next visit's card (its binding reads it as [NextVisitStaff]). */
typealias VisitState = NextVisitStaff
