/*
 * Stand-in server data for the app's start: the start-page info and its picture.
 */
package stubserver;

final class StartEndpoints {

    /** Version of the start picture that the server offers; a test may change it. */
    static int startImageVersion = 2;

    static void register(StubServer s) {
        final String picture = s.putFile("/pic/start.png", "image/png", Pictures.png(0x3355aa));
        s.on("/mobile/api2.do", "getDeviceStartPageInfo", call -> StubServer.data(
                "startTime", 0L,
                "endTime", 0L,
                "newImageVersion", startImageVersion,
                "imagePath", picture));
    }
}
