// Stand-in for the native camera SDK's PlaybackRecordListArgsType1 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class PlaybackRecordListArgsType1 implements Serializable {
    /** One 4-bit cell a minute of the day (record type + 1, 0 = none), read from the last byte back. */
    public byte[] minuteMark;
}
