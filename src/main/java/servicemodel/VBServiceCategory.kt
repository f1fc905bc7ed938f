package servicemodel

import com.mindbodyonline.android.util.api.model.ProgramType

/** A category of the location's catalog: one of the studio's service categories, or the autopay contracts. */
sealed class VBServiceCategory {
    /**
     * Equal when id, name and type all match.
     */
    data class Custom(val id: Long, val name: String, val type: ProgramType) : VBServiceCategory()

    /** The contracts that bill automatically (the platform's packages with a contract). */
    object Default : VBServiceCategory()
}
