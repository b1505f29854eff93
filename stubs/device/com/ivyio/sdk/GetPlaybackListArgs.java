// Stand-in for the native camera SDK's GetPlaybackListArgs (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class GetPlaybackListArgs implements Serializable {
}
