// Stand-in for the YouMe voice engine member change entity (com.youme.voiceengine.MemberChange):
// the app only names the type in its callback.
package com.youme.voiceengine;

public class MemberChange {
}
