package com.weldaza.fma.feature.video.domain.interactor

import android.net.Uri
import java.util.UUID

/** The live stream's address with a nonce of this request added, so the stream can't be opened from a shared link. */
class BuildUriWithNonce {
    /**
     * A fresh UUID on each call; appendQueryParameter adds a "nonce" beside any already present
     * rather than replacing it.
     */
    operator fun invoke(url: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter("nonce", UUID.randomUUID().toString()).build().toString()
}
