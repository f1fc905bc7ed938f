package app.config

class ConfigHolder {
    companion object {
        fun getSiteId(): String = "32189"
        fun getApiKey(): String = "YOUR_API_KEY"
        fun getApiSecret(): String = ""
        fun getOptionalToken(): String = ""
    }
}
