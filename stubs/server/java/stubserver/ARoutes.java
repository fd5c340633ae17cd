package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gen A's start: the served cities ("citys"), the banners of a city ("banners", by position:
 * "fscreen" is the full-screen splash ad, none means the home carousel), and the images and pages
 * the banners point at (the app's releases, "version", are in AAcctRoutes). Answers are {code, message, data};
 * code 0 is success.
 */
public class ARoutes {

    /** A served city. */
    static class City {
        final String cityId;
        final String name;

        City(String cityId, String name) {
            this.cityId = cityId;
            this.name = name;
        }
    }

    /** A banner of a city at a position. */
    static class Banner {
        final String bannerId;
        final String cityId;
        final String position;
        final String name;

        Banner(String bannerId, String cityId, String position, String name) {
            this.bannerId = bannerId;
            this.cityId = cityId;
            this.position = position;
            this.name = name;
        }
    }

    final List<City> cities = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();

    private final StubServer server;

    ARoutes(StubServer server) {
        this.server = server;
        cities.add(new City("110100", "北京"));
        cities.add(new City("310100", "上海"));
        cities.add(new City("440100", "广州"));
        cities.add(new City("440300", "深圳"));
        banners.add(new Banner("1", "110100", "fscreen", "北京驾考季"));
        banners.add(new Banner("2", "110100", "home", "北京新学员优惠"));
        banners.add(new Banner("3", "110100", "home", "北京夜间练车"));
        banners.add(new Banner("4", "310100", "home", "上海周末班"));
        banners.add(new Banner("5", "440300", "fscreen", "深圳开通啦"));
        banners.add(new Banner("6", "440300", "home", "深圳暑期班"));
    }

    public static void register(StubServer s) {
        ARoutes a = new ARoutes(s);
        s.on("citys", r -> a.citys());
        s.on("banners", r -> a.banners(r));
        s.on("img/banner.png", r -> new StubServer.Raw("image/png", PNG));
        s.on("page/banner.html", r -> a.page(r));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", "成功");
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    Object citys() {
        List<Map<String, Object>> data = new ArrayList<>();
        for (City c : cities) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cityId", c.cityId);
            m.put("name", c.name);
            data.add(m);
        }
        return ok(data);
    }

    /** Banners of type 1 for the city, at the position asked for (none: the home carousel). */
    Object banners(StubServer.Request r) {
        if (r.intParam("type", 0) != 1) {
            return fail(-1, "不支持的广告类型");
        }
        String cityId = r.param("cityId", "");
        String position = r.param("position", "home");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Banner b : banners) {
            if (b.cityId.equals(cityId) && b.position.equals(position)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("bannerId", b.bannerId);
                m.put("imgUrl", server.baseUrl() + "img/banner.png?id=" + b.bannerId);
                m.put("redirectUrl", server.baseUrl() + "page/banner.html?id=" + b.bannerId);
                m.put("name", b.name);
                data.add(m);
            }
        }
        return ok(data);
    }

    /** The page a banner leads to. */
    Object page(StubServer.Request r) {
        for (Banner b : banners) {
            if (b.bannerId.equals(r.param("id"))) {
                String html = "<html><body><h1>" + b.name + "</h1></body></html>";
                return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return new StubServer.Raw("text/html; charset=utf-8", "<html><body>404</body></html>".getBytes());
    }

    /** A 1x1 blue PNG for banner images. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNI2foNAAOQAhBBiBJ8AAAAAElFTkSuQmCC");
}
