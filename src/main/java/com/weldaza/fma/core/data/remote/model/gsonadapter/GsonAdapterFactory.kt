package com.weldaza.fma.core.data.remote.model.gsonadapter

import com.google.gson.TypeAdapter

/** Gives the JSON adapter of the platform's models. */
interface GsonAdapterFactory {
    /**
     * Gives the adapter that reads and writes values of [type] as JSON.
     */
    fun <T> adapter(type: Class<T>): TypeAdapter<T>
}
