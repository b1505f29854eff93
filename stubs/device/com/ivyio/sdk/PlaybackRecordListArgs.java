// Stand-in for the native camera SDK's PlaybackRecordListArgs (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class PlaybackRecordListArgs implements Serializable {
}
