package migration

import registration.CreateAccountRequest

/** Moving a client to the platform's identity creates the account there, with the same fields. */
typealias MigrationRequest = CreateAccountRequest
