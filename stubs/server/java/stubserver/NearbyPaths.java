// Stand-in for the app's back end: nearby people and the social guide. The social config is worked
// out from my profile; each position query stores where I am (the Store's socialInfo, "uid:position")
// and answers the other users with a stored position, nearest first. The guide's sex, birthday and
// avatar edit my profile; the users who follow me are the ones interested in me.
package stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class NearbyPaths {

    private NearbyPaths() {
    }

    static void register(StubServer server) {
        server.path("/social/getConfig", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            boolean sexSet = me.sex == 1 || me.sex == 2;
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("uploadHead", !me.headPic.isEmpty());
            config.put("complete", sexSet && !me.birthday.isEmpty());
            config.put("editSex", !sexSet);
            config.put("setTag", store.socialInfo.containsKey(me.uid + ":interest")
                    || store.socialInfo.containsKey(me.uid + ":character"));
            config.put("womanModerator", me.isAnchor() && me.sex == 2);
            config.put("auth", "1".equals(store.socialInfo.get(me.uid + ":auth")));
            return config;
        });

        // pager counts from 0.
        server.path("/social/getUsersByLocation", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            double[] here = {Double.parseDouble(call.param("latitude")), Double.parseDouble(call.param("longitude"))};
            store.socialInfo.put(me.uid + ":position", here[0] + "," + here[1]);
            List<Object[]> near = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                String position = store.socialInfo.get(user.uid + ":position");
                if (user != me && position != null) {
                    String[] there = position.split(",");
                    near.add(new Object[]{user, km(here, Double.parseDouble(there[0]), Double.parseDouble(there[1]))});
                }
            }
            near.sort(Comparator.comparingDouble(pair -> (Double) pair[1]));
            int size = Integer.parseInt(call.param("pagerSize"));
            int from = Math.min(near.size(), Integer.parseInt(call.param("pager")) * size);
            List<Object> list = new ArrayList<>();
            for (Object[] pair : near.subList(from, Math.min(near.size(), from + size))) {
                list.add(nearby(store, (Store.User) pair[0], (Double) pair[1]));
            }
            return list;
        });

        // sex (1 or 2) and birthday, or headPic (the file): each only when sent.
        server.path("/social/editinfo", call -> {
            Store.User me = call.user();
            String sex = call.params.get("sex");
            if ("1".equals(sex) || "2".equals(sex)) {
                me.sex = Integer.parseInt(sex);
            }
            me.birthday = call.params.getOrDefault("birthday", me.birthday);
            me.headPic = call.params.getOrDefault("headPic", me.headPic);
            call.server.log("uid " + me.uid + " social info: sex " + me.sex + ", birthday " + me.birthday);
            return null;
        });

        server.path("/social/authinfo", call -> {
            Store store = call.server.store;
            Store.User me = call.user();
            List<Object> list = new ArrayList<>();
            for (String follow : store.follows) {
                if (follow.endsWith(">" + me.uid)) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("headPic", store.users.get(follow.substring(0, follow.indexOf('>'))).headPic);
                    list.add(user);
                }
            }
            return list;
        });

        // auth: 1 shown to the users interested in me, 0 not.
        server.path("/social/auth", call -> {
            Store.User me = call.user();
            call.server.store.socialInfo.put(me.uid + ":auth", "1".equals(call.param("auth")) ? "1" : "0");
            return null;
        });
    }

    private static Map<String, Object> nearby(Store store, Store.User user, double km) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("uid", user.uid);
        bean.put("nickname", user.nickname);
        bean.put("headPic", user.headPic);
        bean.put("sex", String.valueOf(user.sex));
        bean.put("age", user.birthday.isEmpty() ? "" : String.valueOf(Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears()));
        bean.put("signature", user.signature);
        bean.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
        bean.put("isPlaying", "0");
        for (Store.Room room : store.rooms.values()) {
            if (room.uid.equals(user.uid) && room.live) {
                bean.put("isPlaying", "1");
                bean.put("rid", room.rid);
            }
        }
        return bean;
    }

    /** Great-circle distance in km from here (latitude, longitude) to there. */
    private static double km(double[] here, double latitude, double longitude) {
        double dLat = Math.toRadians(latitude - here[0]);
        double dLng = Math.toRadians(longitude - here[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(here[0])) * Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
