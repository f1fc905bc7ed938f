package model

import java.io.Serializable

/** A page of the studio's on the web or a social network, with the title its button shows. */
data class BusinessLink(val title: String = "", val url: String = "") : Serializable
