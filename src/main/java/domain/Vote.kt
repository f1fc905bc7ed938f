package domain

/** The client's answer to "was this review helpful?". */
enum class Vote {
    /**
     * The only two answers; there is no neutral value.
     */
    UpVote,
    DownVote,
}
