// Stand-in for the app's back end: the gifts and activities of a social (multi-anchor) room. A social
// room is a room of the store, so its gift shop (/SocialRoom/GetGifts) and its activities
// (/SocialRoom/GetActivities) are the live room's (/roomV5/getGifts, /roomV5/getActivities); gifts go
// over the room socket's sendGift as in any room (GiftPaths).
package stubserver;

final class SocialGiftPaths {

    private SocialGiftPaths() {
    }

    static void register(StubServer server) {
        server.path("/SocialRoom/GetGifts", server.answerOf("/roomV5/getGifts"));
        server.path("/SocialRoom/GetActivities", server.answerOf("/roomV5/getActivities"));
    }
}
