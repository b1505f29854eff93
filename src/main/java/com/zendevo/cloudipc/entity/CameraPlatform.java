/*
 * Maps each camera chip platform to three fixed stream profiles, each profile pairing a resolution
 * with a bitrate, a frame rate and two integer codes. A caller picks a platform constant, then
 * asks getProfile for slot 0, 1 or 2. The profile constants are shared, so several platforms can
 * return the same one, and OTHER_PLATFORM falls back to the HISI_3518E_100 set. All tables are
 * built once when the enums load, and no member here changes them afterwards.
 */
package com.zendevo.cloudipc.entity;

public enum CameraPlatform {
    Anba_200(new StreamProfile[] {StreamProfile.ANBA_200_FHD, StreamProfile.ANBA_200_HD, StreamProfile.ANBA_200_SD}),
    Anba_400(new StreamProfile[] {StreamProfile.ANBA_400_FHD, StreamProfile.ANBA_400_HD, StreamProfile.ANBA_400_SD}),

    HISI_3518C(new StreamProfile[] {StreamProfile.HISI_3518C_FHD, StreamProfile.HISI_3518C_HD, StreamProfile.HISI_3518C_SD}),
    HISI_3518A(new StreamProfile[] {StreamProfile.HISI_3518A_FHD, StreamProfile.HISI_3518A_HD, StreamProfile.HISI_3518C_SD}),
    HISI_3518E_200(new StreamProfile[] {StreamProfile.HISI_3518E_200_FHD, StreamProfile.HISI_3518E_200_HD, StreamProfile.HISI_3518E_200_SD}),
    HISI_3518E_200_1080(new StreamProfile[] {StreamProfile.HISI_3518E_V200_1080_FHD, StreamProfile.HISI_3518E_V200_1080_HD, StreamProfile.HISI_3518E_V200_1080_SD}),
    HISI_3518E_100(new StreamProfile[] {StreamProfile.HISI_3518E_100_FHD, StreamProfile.HISI_3518E_100_HD, StreamProfile.HISI_3518E_100_SD}),

    JZHENG(new StreamProfile[] {StreamProfile.JZHENG_FHD, StreamProfile.JZHENG_HD, StreamProfile.JZHENG_SD}),

    OTHER_PLATFORM(new StreamProfile[] {StreamProfile.HISI_3518E_100_FHD, StreamProfile.HISI_3518E_100_HD, StreamProfile.HISI_3518E_100_SD});

    /**
     * Always holds three entries, in the order given to each constant's constructor.
     */
    private StreamProfile[] profiles;

    private CameraPlatform(StreamProfile[] profiles) {
        this.profiles = profiles;
    }

    /**
     * Valid indexes are 0 to 2, and any other value throws ArrayIndexOutOfBoundsException. For
     * example, Anba_400.getProfile(0) gives ANBA_400_FHD: height 1440, bitrate 2*1024*1024 =
     * 2097152, and 15 frames per second.
     */
    public StreamProfile getProfile(int index) {
        return this.profiles[index];
    }

    /**
     * Each constant carries only a line count (the height); the trailing comments give the full
     * width by height.
     */
    public static enum VideoResolution {
        VIDEO_RESOLUTION_720P(720), // 1280 x 720
        VIDEO_RESOLUTION_VGA(480), // 640 x 480
        VIDEO_RESOLUTION_QVGA(240), // 320 x 240
        VIDEO_RESOLUTION_VGA_640_360(360), // 640 x 360
        VIDEO_RESOLUTION_QVGA_320_180(180), // 320 x 180
        VIDEO_RESOLUTION_QCIF(144), // 176 x 144
        VIDEO_RESOLUTION_960P(960), // 1280 x 960
        VIDEO_RESOLUTION_1080P(1080), // 1920 x 1080
        VIDEO_RESOLUTION_3M(1296), // 2304x1296 3M
        VIDEO_RESOLUTION_QHD(1440); // 2560x1440 4M

        private int height;

        private VideoResolution(int height) {
            this.height = height;
        }
    }

    /**
     * Constructor arguments are resolution, bitrate, frame rate, then the primary and quality
     * codes. Across the constants listed, primary is 0 or 1 and quality is 0 to 2.
     */
    public static enum StreamProfile {
        ANBA_200_FHD(VideoResolution.VIDEO_RESOLUTION_1080P, 1024*1024, 15, 0, 0),
        ANBA_200_HD(VideoResolution.VIDEO_RESOLUTION_720P, 512*1024, 15, 0, 1),
        ANBA_200_SD(VideoResolution.VIDEO_RESOLUTION_VGA, 256*1024, 15, 0, 2),

        ANBA_400_FHD(VideoResolution.VIDEO_RESOLUTION_QHD, 2*1024*1024, 15, 0, 0),
        ANBA_400_HD(VideoResolution.VIDEO_RESOLUTION_1080P, 1024*1024, 15, 0, 1),
        ANBA_400_SD(VideoResolution.VIDEO_RESOLUTION_720P, 512*1024, 15, 0, 2),

        HISI_3518C_FHD(VideoResolution.VIDEO_RESOLUTION_720P, 1024*1024, 15, 0, 1),
        HISI_3518C_HD(VideoResolution.VIDEO_RESOLUTION_720P, 512*1024, 15, 0, 2),
        HISI_3518C_SD(VideoResolution.VIDEO_RESOLUTION_VGA, 256*1024, 15, 1, 1),

        HISI_3518A_FHD(VideoResolution.VIDEO_RESOLUTION_960P, 1024*1024, 15, 0, 0),
        HISI_3518A_HD(VideoResolution.VIDEO_RESOLUTION_720P, 512*1024, 15, 0, 1),

        HISI_3518E_200_FHD(VideoResolution.VIDEO_RESOLUTION_720P, 1024*1024, 15, 0, 1),
        HISI_3518E_200_HD(VideoResolution.VIDEO_RESOLUTION_720P, 512*1024, 15, 0, 2),
        HISI_3518E_200_SD(VideoResolution.VIDEO_RESOLUTION_VGA, 256*1024, 10, 1, 1),

        HISI_3518E_100_FHD(VideoResolution.VIDEO_RESOLUTION_720P, 1024*1024, 15, 0, 1),
        HISI_3518E_100_HD(VideoResolution.VIDEO_RESOLUTION_720P, 512*1024, 15, 0, 2),
        HISI_3518E_100_SD(VideoResolution.VIDEO_RESOLUTION_QVGA, 100*1024, 10, 1, 1),

        HISI_3518E_V200_1080_FHD(VideoResolution.VIDEO_RESOLUTION_1080P, 1024*1024, 20, 0, 0),
        HISI_3518E_V200_1080_HD(VideoResolution.VIDEO_RESOLUTION_720P, 512*1024, 15, 0, 1),
        HISI_3518E_V200_1080_SD(VideoResolution.VIDEO_RESOLUTION_VGA, 256*1024, 15, 0, 2),

        /**
         * The bitrate is computed in int arithmetic from left to right: 1048576 * 3 = 3145728,
         * then / 2 = 1572864. The division is exact and nothing overflows.
         */
        JZHENG_FHD(VideoResolution.VIDEO_RESOLUTION_1080P, 1024*1024*3/2, 25, 0, 0),
        JZHENG_HD(VideoResolution.VIDEO_RESOLUTION_720P, 1024*1024, 15, 0, 1),
        JZHENG_SD(VideoResolution.VIDEO_RESOLUTION_VGA, 512*1024, 15, 0, 2);

        /**
         * Bitrates are multiples of 1024, from 100*1024 = 102400 up to 2*1024*1024 = 2097152.
         */
        private int bitrate;
        /**
         * Frame rates range from 10 to 25 across the constants.
         */
        private int frameRate;
        private VideoResolution resolution;
        private int primary;
        private int quality;

        StreamProfile(VideoResolution resolution, int bitrate, int frameRate, int primary, int quality) {
            this.bitrate = bitrate;
            this.frameRate = frameRate;
            this.resolution = resolution;
            this.primary = primary;
            this.quality = quality;
        }
    }
}
