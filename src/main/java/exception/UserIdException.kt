package exception

/** No user id to give: nobody is signed in. */
class UserIdException : Exception("No user is signed in")
