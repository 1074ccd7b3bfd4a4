// Stand-in for the app's back end: the face effects an anchor may pick in the beauty panel
// (/effect/index), from the Store's effect list.
package stubserver;

final class EffectPaths {

    private EffectPaths() {
    }

    static void register(StubServer server) {
        server.path("/effect/index", call -> call.server.store.effects);
    }
}
