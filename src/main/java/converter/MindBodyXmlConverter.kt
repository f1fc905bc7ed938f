/*
 * Gives Retrofit a converter only for response types that are classes assignable to
 * BaseMindBodyResponse. For any other type it returns null, so Retrofit tries its next factory. A
 * matching body is read in full as a string and handed to the XML parser along with the target
 * class.
 */
package converter

import com.google.gson.Gson
import com.weldaza.fma.model.BaseMindBodyResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import util.XmlDataParser
import java.lang.reflect.Type

/** Reads the platform's XML answers (its [BaseMindBodyResponse]s) for Retrofit. */
class MindBodyXmlConverter {
    class Factory(
        @Suppress("UNUSED_PARAMETER") gson: Gson,
        private val xmlDataParser: XmlDataParser<BaseMindBodyResponse>,
    ) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit,
        ): Converter<ResponseBody, *>? {
            // Parameterised types such as lists are not Class objects, so the safe cast fails and
            // they are declined.
            val model = (type as? Class<*>)?.takeIf { BaseMindBodyResponse::class.java.isAssignableFrom(it) } ?: return null
            // The unchecked cast holds because model passed the isAssignableFrom check, and use
            // closes the body once it has been read.
            @Suppress("UNCHECKED_CAST")
            return Converter<ResponseBody, BaseMindBodyResponse> { body ->
                body.use { xmlDataParser.parse(it.string(), model as Class<BaseMindBodyResponse>) }
            }
        }
    }
}
