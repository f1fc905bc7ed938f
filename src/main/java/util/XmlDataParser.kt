package util

import android.util.Xml
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/** Reads the platform's older XML answers into its models, by way of their JSON form (elements become fields). */
class XmlDataParser<T>(private val gson: Gson) {
    fun <R : T> parse(xml: String, type: Class<R>): R {
        val parser = Xml.newPullParser().apply { setInput(StringReader(xml)) }
        // Moves past the prolog to the root element. The root's own name is dropped, and only its
        // content maps to R.
        parser.nextTag()
        return gson.fromJson(read(parser), type)
    }

    /** The element the parser stands at: its text, or an object of its child elements. */
    private fun read(parser: XmlPullParser): JsonElement {
        val json = JsonObject()
        val text = StringBuilder()
        while (parser.next() != XmlPullParser.END_TAG) {
            when (parser.eventType) {
                XmlPullParser.TEXT -> text.append(parser.text)
                XmlPullParser.START_TAG -> {
                    // Only the first letter is lowercased: <FirstName> becomes the field
                    // firstName.
                    val name = parser.name.replaceFirstChar { it.lowercase() }
                    val child = read(parser)
                    // A repeated element turns into an array: one <Item> stays a single value, and
                    // a second one makes [first, second].
                    when (val existing = json.get(name)) {
                        null -> json.add(name, child)
                        is JsonArray -> existing.add(child)
                        else -> json.add(name, JsonArray().apply { add(existing); add(child) })
                    }
                }
            }
        }
        // An element with no child elements gives its trimmed text. Text beside child elements is
        // dropped.
        return if (json.size() == 0) JsonPrimitive(text.toString().trim()) else json
    }
}
