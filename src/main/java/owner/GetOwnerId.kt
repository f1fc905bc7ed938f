package owner

import android.content.SharedPreferences
import usecase.VideoDetailViewModel

/**
 * The id of the studio's owner on the platform, as the platform last gave it; 0 before it did.
 */
class GetOwnerId(private val storage: SharedPreferences) : VideoDetailViewModel<Unit, Int> {
    override fun invoke(params: Unit): Int = storage.getInt(KEY, 0)

    fun save(ownerId: Int) {
        // apply writes to disk later, but a read right after still sees the new id.
        storage.edit().putInt(KEY, ownerId).apply()
    }

    private companion object {
        const val KEY = "owner_id"
    }
}
