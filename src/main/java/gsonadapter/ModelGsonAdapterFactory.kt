package gsonadapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.weldaza.fma.core.data.remote.model.gsonadapter.GsonAdapterFactory

/** The models' JSON adapters, as [gson] makes them. */
class ModelGsonAdapterFactory(private val gson: Gson) : GsonAdapterFactory {
    /**
     * This hands back the Gson's own adapter, so its registered adapters and settings apply.
     */
    override fun <T> adapter(type: Class<T>): TypeAdapter<T> = gson.getAdapter(type)
}
