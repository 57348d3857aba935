// Stand-in for Agora RTC SDK 3.x's VideoEncoderConfiguration: the video sizes that the app names.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {

    /** A video size in pixels. */
    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final VideoDimensions VD_320x240 = new VideoDimensions(320, 240);
    public static final VideoDimensions VD_480x360 = new VideoDimensions(480, 360);
    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);
}
