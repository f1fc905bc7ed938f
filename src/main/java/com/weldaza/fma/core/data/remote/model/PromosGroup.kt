package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** A group of the studio's promotions, shown together in the promo pager under [name]. */
data class PromosGroup(val id: String = "", val name: String = "") : Serializable
