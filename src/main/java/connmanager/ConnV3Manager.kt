package connmanager

import com.weldaza.fma.core.data.remote.EnvironmentManager
import connclient.ConnV3Client

/** The Connect v3 API as the app uses it: the environment it talks to and its client. */
class ConnV3Manager(val environmentManager: EnvironmentManager, val client: ConnV3Client)
