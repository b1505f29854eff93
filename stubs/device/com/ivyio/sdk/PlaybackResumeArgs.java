// Stand-in for the native camera SDK's PlaybackResumeArgs (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class PlaybackResumeArgs implements Serializable {
}
