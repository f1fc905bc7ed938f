package serializer

import authtoken.Token
import com.google.gson.Gson

/** A token as text, to keep it, and back. */
class TokenSerializer(private val gson: Gson) {
    fun serialize(token: Token): String = gson.toJson(token)

    /**
     * Null text, or text Gson can't read, gives null and never an exception.
     */
    fun deserialize(text: String?): Token? = text?.let { runCatching { gson.fromJson(it, Token::class.java) }.getOrNull() }
}
