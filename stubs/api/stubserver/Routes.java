/*
 * STAND-IN part: the API paths of the server stand-in (see ApiServer and shared/API.md). Every
 * handler works on the Store; replies are shaped as the app's beans parse them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Req;

import static stubserver.Store.find;
import static stubserver.Store.img;
import static stubserver.Store.now;
import static stubserver.Store.obj;
import static stubserver.Store.str;

final class Routes {

    interface H {
        Object run(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final H h;

        Route(String method, String regex, boolean auth, H h) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.h = h;
        }
    }

    private final Store s;
    private final Files files;
    private final List<Route> routes = new ArrayList<>();

    Routes(Store store, Files files) {
        this.s = store;
        this.files = files;
        // "*" = any verb: these are sent through RequestDataUtils, whose verb is its own choice.
        on("*", "api/home", false, this::home);
        on("GET", "api/waterfalls", false, this::waterfalls);
        on("GET", "api/articles/(\\d+)", false, this::article);
        on("GET", "api/baikes/(\\d+)", false, this::baike);
        on("GET", "api/categories", false, this::categories);
        on("GET", "api/categories/(\\d+)", false, this::category);
        on("GET", "api/columnists/(\\d+)/articles", false, this::columnistArticles);
        on("GET", "api/index/(master|hot|commerce)", false, this::people);
        on("GET", "api/flashsale/campaigns", false, this::campaigns);
        on("GET", "api/flashsale/campaigns/items/(\\d+)", false, this::campaignItems);
        on("GET", "api/flashsale/items/(\\d+)", false, this::flashItem);
        on("GET", "api/comments", false, this::comments);
        on("POST", "api/comments", true, this::postComment);
        on("POST", "api/comments/like", true, this::toggleLike);
        on("GET", "api/favorites", true, this::favorites);
        on("POST", "api/favorites", true, this::toggleFavorite);
        on("DELETE", "api/favorites/(\\d+)", true, this::deleteFavorite);
        on("GET", "api/tweets", false, this::tweets);
        on("POST", "api/tweets", true, this::postTweet);
        on("GET", "api/tweets/topics", false, this::topics);
        on("GET", "api/tweets/tags", false, this::tags);
        on("GET", "api/tweets/(\\d+)", false, this::tweet);
        on("DELETE", "api/tweets/(\\d+)", true, this::deleteTweet);
        on("GET", "api/user/tweets", true, this::myTweets);
        on("GET", "api/files", true, this::uploadTokens);
        on("*", "api/oauth/access_token", false, this::login);
        on("*", "api/oauth/register", false, this::register);
        on("*", "api/sms/verify_code", false, this::sms);
        on("*", "api/oauth/reset_password", false, this::resetPassword);
        on("POST", "api/oauth/wechat", false, this::wechat);
        on("GET", "api/user", true, r -> s.userBean(me(r)));
        on("POST", "api/user/profile", true, this::profile);
        on("POST", "api/user/mobile", true, this::changeMobile);
        on("GET", "api/user/credits", true, this::credits);
        on("POST", "api/user/invite", true, this::invite);
        on("POST", "api/user/share", true, this::share);
        on("*", "api/user/read/(\\w+)/(\\d+)", false, this::read);
        on("GET", "api/users/(\\d+)", false, this::person);
        on("GET", "api/users/products/(\\d+)", false, this::products);
        on("GET", "api/user/orders", true, this::orders);
        on("POST", "api/shopcart", true, this::cart);
        on("POST", "api/shopcart/checkout", true, this::checkout);
        on("POST", "api/shopcart/paylink", true, this::paylink);
        on("POST", "api/shopcart/cancel", true, this::cancel);
        on("GET", "api/user/delivery-addresses", true, this::addresses);
        on("*", "api/user/delivery-address", true, this::addAddress);
        on("PUT", "api/user/delivery-address/(\\d+)", true, this::editAddress);
        on("DELETE", "api/user/delivery-address/(\\d+)", true, this::deleteAddress);
        on("GET", "api/user/messages", true, this::messages);
        on("GET", "api/user/messages/count", true, this::messageCount);
    }

    private void on(String method, String regex, boolean auth, H h) {
        routes.add(new Route(method, regex, auth, h));
    }

    Object handle(Req r) throws Exception {
        boolean pathFound = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!rt.method.equals("*") && !rt.method.equals(r.method)) continue;
            r.m = m;
            synchronized (s) {
                r.userId = authUser(r, rt.auth);
                return rt.h.run(r);
            }
        }
        throw pathFound ? ApiError.of(405, "Method Not Allowed") : ApiError.of(404, "Not Found");
    }

    private Integer authUser(Req r, boolean required) {
        String h = r.headers.getFirst("Authorization");
        Integer id = null;
        if (h != null) {
            String[] parts = h.trim().split("\\s+");
            if (parts.length == 2 && parts[0].equalsIgnoreCase("Bearer")) id = s.tokens.get(parts[1]);
        }
        if (id != null && s.user(id) == null) id = null;
        if (required && id == null) throw ApiError.of(401, "请先登录");
        return id;
    }

    private JSONObject me(Req r) {
        return s.user(r.userId);
    }

    // ---------------------------------------------------------------- paging

    private <T> JSONObject page(Req r, List<T> all, Function<T, Object> view, int defaultPage) {
        int per = Store.PER_PAGE;
        int page = Math.max(1, r.intParam("page", defaultPage));
        int total = all.size();
        int last = Math.max(1, (total + per - 1) / per);
        int from = (page - 1) * per;
        int to = Math.min(total, from + per);
        JSONArray data = new JSONArray();
        for (int i = from; i < to; i++) data.add(view.apply(all.get(i)));
        return obj("total", total, "per_page", per, "current_page", page, "last_page", last,
                "next_page_url", page < last ? pageUrl(r, page + 1) : null,
                "prev_page_url", page > 1 ? pageUrl(r, page - 1) : null,
                "from", data.isEmpty() ? 0 : from + 1, "to", data.isEmpty() ? 0 : to, "data", data);
    }

    private <T> JSONObject page(Req r, List<T> all, Function<T, Object> view) {
        return page(r, all, view, 1);
    }

    /** An absolute URL of the same path on the host the request came to. */
    private static String pageUrl(Req r, int page) {
        StringBuilder sb = new StringBuilder("http://").append(r.host).append('/').append(r.path).append('?');
        try {
            for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
                if (e.getKey().equals("page")) continue;
                for (String v : e.getValue())
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.append("page=").append(page).toString();
    }

    private static List<JSONObject> newestFirst(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>(l);
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = str(b, "created_at").compareTo(str(a, "created_at"));
                return c != 0 ? c : b.getIntValue("id") - a.getIntValue("id");
            }
        });
        return out;
    }

    // ---------------------------------------------------------------- home and content

    private JSONObject waterView(JSONObject w) {
        String type = w.getString("type");
        int oid = w.getIntValue("object_id");
        JSONObject t = s.target(Store.canonType(type), oid);
        if (t == null) return null;
        String title, tag, image;
        switch (Store.canonType(type)) {
            case "Article":
                JSONObject col = find(s.columnists, t.getIntValue("columnist_id"));
                title = t.getString("title");
                tag = col == null ? "" : col.getString("name");
                image = img(t.getString("topimg"));
                break;
            case "Baike":
                title = t.getString("name");
                tag = "百科";
                image = Store.firstImage(t);
                break;
            case "Tweet":
                JSONObject u = s.user(t.getIntValue("user_id"));
                title = t.getString("content");
                tag = u == null ? "" : u.getString("name");
                image = Store.firstImage(t);
                break;
            case "FlashSaleItem":
                title = t.getString("name");
                tag = "秒品";
                image = Store.firstImage(t);
                break;
            default:
                title = t.getString("name");
                tag = "专场";
                image = img(t.getString("banner"));
        }
        return obj("description", title, "alt", title, "tag_author", tag, "object_id", oid, "link", "",
                "read", t.getIntValue("read"), "rawtype", type, "type", type, "editor_top", w.getIntValue("editor_top"),
                "imgurl", image, "item_type", 0, "top", w.getBooleanValue("top"));
    }

    private List<JSONObject> waterRows(boolean top) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : s.waters) {
            if (w.getBooleanValue("top") != top) continue;
            JSONObject v = waterView(w);
            if (v != null) out.add(v);
        }
        return out;
    }

    private Object home(Req r) {
        JSONArray banners = new JSONArray();
        for (JSONObject b : s.banners)
            banners.add(obj("title", b.getString("title"), "type", b.getString("type"), "object_id", b.getIntValue("object_id"),
                    "link", str(b, "link"), "imgurl", img(b.getString("image"))));
        List<JSONObject> rows = waterRows(false);
        return obj("banners", banners, "waters", new JSONArray(new ArrayList<Object>(rows.subList(0, Math.min(Store.PER_PAGE, rows.size())))),
                "topWater", new JSONArray(new ArrayList<Object>(waterRows(true))));
    }

    /** Later pages of the home rows; page 1 is what api/home already holds, so it starts at 2. */
    private Object waterfalls(Req r) {
        return obj("waters", page(r, waterRows(false), x -> x, 2));
    }

    private Object article(Req r) {
        JSONObject a = find(s.articles, r.id(1));
        if (a == null) throw ApiError.of(404, "文章不存在");
        int id = a.getIntValue("id");
        JSONObject col = find(s.columnists, a.getIntValue("columnist_id"));
        JSONObject cat = find(s.categories, a.getIntValue("category_id"));
        JSONArray relate = new JSONArray();
        for (JSONObject o : s.articles)
            if (o != a && o.getIntValue("category_id") == a.getIntValue("category_id") && relate.size() < 3) relate.add(s.relateItem(o));
        JSONArray cols = new JSONArray();
        if (col != null)
            cols.add(obj("id", col.getIntValue("id"), "name", col.getString("name"), "description", col.getString("description"),
                    "imgurl", Store.avatar(col.getString("avatar")), "status", 1));
        return obj("article", obj("id", id, "title", a.getString("title"), "summary", str(a, "summary"),
                "keywords", "", "content", a.getString("content"), "topimg", img(a.getString("topimg")),
                "type", "article", "rawtype", "article", "category", cat == null ? "" : cat.getString("name"),
                "category_id", a.getIntValue("category_id"), "user_id", a.getIntValue("user_id"),
                "author_id", a.getIntValue("columnist_id"), "author", s.columnistAuthor(col),
                "tags", s.tagList(a.getJSONArray("tags")), "relateItems", relate, "columnists", cols,
                "isFavorite", s.favorite(r.userId, "Article", id) != null, "isLike", s.like(r.userId, "Article", id) != null,
                "like", s.countLikes("Article", id), "comment", s.countComments("Article", id),
                "favorite", s.countFavorites("Article", id), "read", a.getIntValue("read"), "status", 1, "sort", 0,
                "thumb", 0, "banner_id", 0, "created_at", a.getString("created_at"), "updated_at", a.getString("created_at")));
    }

    private JSONArray knows(JSONObject b, String kind) {
        JSONArray out = new JSONArray();
        for (Object o : b.getJSONArray(kind + "_knowledges")) {
            JSONObject k = (JSONObject) o;
            out.add(obj("id", k.getIntValue("id"), "title", k.getString("title"), "content", k.getString("content"),
                    "type", kind, "object_type", "Baike", "object_id", b.getIntValue("id"),
                    "images", Store.imageList(k.getJSONArray("images"), k.getIntValue("id")),
                    "created_at", "2024-01-01 09:00:00", "updated_at", "2024-01-01 09:00:00"));
        }
        return out;
    }

    /** The id may be a baike's or, as CategoryBaikeAty sends it, its category's. */
    private Object baike(Req r) {
        JSONObject b = s.baikeByIdOrCategory(r.id(1));
        if (b == null) throw ApiError.of(404, "百科不存在");
        int id = b.getIntValue("id");
        JSONArray images = Store.imageList(b.getJSONArray("images"), id);
        return obj("baike", obj("id", id, "name", b.getString("name"), "eng_name", str(b, "eng_name"),
                "colors", str(b, "colors"), "origin", str(b, "origin"), "brief", str(b, "brief"),
                "description", str(b, "description"), "read", b.getIntValue("read"), "like", s.countLikes("Baike", id),
                "isFavorite", s.favorite(r.userId, "Baike", id) != null, "isLike", s.like(r.userId, "Baike", id) != null,
                "images", images, "primary_image", images.isEmpty() ? null : images.get(0),
                "buy_knowledges", knows(b, "buy"), "fun_knowledges", knows(b, "fun"), "change_knowledges", knows(b, "change"),
                "sub_types", new JSONArray(), "status", 1, "type", 0, "sort", 0,
                "created_at", "2024-01-01 09:00:00", "updated_at", "2024-01-01 09:00:00"));
    }

    private Object categories(Req r) {
        JSONArray cols = new JSONArray();
        for (JSONObject c : s.columnists) cols.add(s.categoryEntry(c, c.getString("avatar")));
        JSONArray cats = new JSONArray();
        for (JSONObject c : s.categories) cats.add(s.categoryEntry(c, c.getString("image")));
        return obj("columnists", cols, "baikes", cats);
    }

    private Object category(Req r) {
        JSONObject c = find(s.categories, r.id(1));
        if (c == null) throw ApiError.of(404, "分类不存在");
        JSONObject b = find(s.baikes, c.getIntValue("baike_id"));
        JSONArray relate = new JSONArray();
        for (JSONObject a : s.articles) if (a.getIntValue("category_id") == c.getIntValue("id")) relate.add(s.relateItem(a));
        return obj("category", obj("id", c.getIntValue("id"), "name", c.getString("name"), "description", str(c, "description"),
                "baike", b == null ? null : obj("id", b.getIntValue("id"), "name", b.getString("name"), "eng_name", str(b, "eng_name"),
                        "read", b.getIntValue("read")),
                "primary_image", Store.imageView(c.getIntValue("id"), img(c.getString("image")))), "relateItems", relate);
    }

    private Object columnistArticles(Req r) {
        JSONObject col = find(s.columnists, r.id(1));
        if (col == null) throw ApiError.of(404, "专栏不存在");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : s.articles) if (a.getIntValue("columnist_id") == col.getIntValue("id")) list.add(a);
        return page(r, newestFirst(list), s::columnArticle);
    }

    /** master = 匠人 (type 1), hot = 达人 (type 2), commerce = 商户 (type 3). */
    private Object people(Req r) {
        String kind = r.seg(1);
        int type = kind.equals("master") ? 1 : kind.equals("hot") ? 2 : 3;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : s.users) if (u.getIntValue("type") == type) list.add(u);
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = b.getIntValue("is_suggest") - a.getIntValue("is_suggest");
                return c != 0 ? c : a.getIntValue("id") - b.getIntValue("id");
            }
        });
        return page(r, list, s::authorView);
    }

    private Object campaigns(Req r) {
        return page(r, s.campaigns, s::campaignView);
    }

    private Object campaignItems(Req r) {
        JSONObject c = find(s.campaigns, r.id(1));
        if (c == null) throw ApiError.of(404, "专场不存在");
        JSONArray items = new JSONArray();
        for (JSONObject i : s.flashItems) if (i.getIntValue("campaign_id") == c.getIntValue("id")) items.add(s.flashListItem(i));
        return obj("flash_sale_items", items);
    }

    private Object flashItem(Req r) {
        JSONObject i = find(s.flashItems, r.id(1));
        if (i == null) throw ApiError.of(404, "商品不存在");
        int id = i.getIntValue("id");
        JSONObject c = find(s.campaigns, i.getIntValue("campaign_id"));
        JSONArray intro = new JSONArray();
        for (Object o : i.getJSONArray("introduction")) {
            JSONObject in = (JSONObject) o;
            JSONArray imgs = Store.imageList(in.getJSONArray("images"), id);
            for (Object im : imgs) ((JSONObject) im).put("selected", false);
            intro.add(obj("title", in.getString("title"), "content", in.getString("content"), "edit", false, "images", imgs));
        }
        JSONArray relate = new JSONArray();
        for (JSONObject o : s.flashItems) if (o != i && o.getIntValue("campaign_id") == i.getIntValue("campaign_id")) relate.add(s.flashListItem(o));
        for (JSONObject o : s.flashItems) if (o != i && o.getIntValue("campaign_id") != i.getIntValue("campaign_id") && relate.size() < 4) relate.add(s.flashListItem(o));
        return obj("flash_sale_item", obj("id", id, "sale_group_id", i.getIntValue("campaign_id"), "product_id", id,
                "user_id", i.getIntValue("user_id"), "product_sn", "SN" + id, "name", i.getString("name"),
                "price", i.getIntValue("price"), "src_price", i.getIntValue("src_price"), "stocks", i.getIntValue("stocks"),
                "sale_count", i.getIntValue("sale_count"), "realsale_count", i.getIntValue("sale_count"),
                "limit_buy", i.getIntValue("limit_buy"), "status", c == null ? 0 : Store.campaignStatus(c),
                "read", i.getIntValue("read"), "favorite", s.countFavorites("FlashSaleItem", id),
                "thumb_url", Store.firstImage(i), "category_id", 0, "group", c == null ? null : s.groupView(c),
                "isLike", s.like(r.userId, "FlashSaleItem", id) != null,
                "isFavorite", s.favorite(r.userId, "FlashSaleItem", id) != null,
                "details", i.getJSONArray("details"), "introduction", intro, "tags", new JSONArray(),
                "images", Store.imageList(i.getJSONArray("images"), id), "relateSales", relate,
                "created_at", "2024-01-01 09:00:00", "updated_at", "2024-01-01 09:00:00"));
    }

    // ---------------------------------------------------------------- comments, likes, favourites

    private String typeParam(Req r, String name) {
        String t = Store.canonType(r.need(name, "缺少 " + name));
        if (t == null) throw ApiError.field(422, "不支持的类型", name);
        return t;
    }

    private JSONObject targetParam(Req r, String typeName, String idName, String[] typeOut) {
        String type = typeParam(r, typeName);
        int id = r.intParam(idName, -1);
        JSONObject t = s.target(type, id);
        if (t == null) throw ApiError.of(404, "内容不存在");
        typeOut[0] = type;
        return t;
    }

    private static String noun(String type) {
        switch (type) {
            case "Article": return "文章";
            case "Tweet": return "晒宝";
            case "Baike": return "百科";
            default: return "商品";
        }
    }

    private Object comments(Req r) {
        String[] type = new String[1];
        JSONObject t = targetParam(r, "commentable_type", "commentable_id", type);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : s.comments)
            if (type[0].equals(c.getString("commentable_type")) && c.getIntValue("commentable_id") == t.getIntValue("id")) list.add(c);
        JSONArray out = new JSONArray();
        for (JSONObject c : newestFirst(list)) out.add(s.commentView(c));
        return obj("comments", out);
    }

    /** The app sends the post's author as reply_user_id even for a top-level comment, "" for no reply_msg_id. */
    private static int optId(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object postComment(Req r) {
        String[] type = new String[1];
        JSONObject t = targetParam(r, "commentable_type", "commentable_id", type);
        String content = r.need("content", "请输入内容");
        int replyUser = optId(r.p("reply_user_id"));
        int replyMsg = optId(r.p("reply_msg_id"));
        if (replyUser > 0 && s.user(replyUser) == null) replyUser = 0;
        JSONObject c = obj("id", s.newId(), "commentable_type", type[0], "commentable_id", t.getIntValue("id"),
                "user_id", r.userId, "content", content, "reply_user_id", replyUser, "reply_msg_id", replyMsg, "created_at", now());
        s.comments.add(c);
        String pic = Store.firstImage(t);
        s.message(t.getIntValue("user_id"), r.userId, type[0].equals("Tweet") ? "tweet" : "common",
                "评论了你的" + noun(type[0]) + "：" + content, pic);
        if (replyMsg > 0 && replyUser > 0 && replyUser != t.getIntValue("user_id"))
            s.message(replyUser, r.userId, type[0].equals("Tweet") ? "tweet" : "common", "回复了你：" + content, pic);
        return obj("comment", s.commentView(c));
    }

    /** Toggles the user's like; the reply's reply_msg_id is empty when liked, the removed like's id when unliked. */
    private Object toggleLike(Req r) {
        String[] type = new String[1];
        JSONObject t = targetParam(r, "commentable_type", "commentable_id", type);
        int id = t.getIntValue("id");
        JSONObject l = s.like(r.userId, type[0], id);
        boolean removed = l != null;
        if (removed) {
            s.likes.remove(l);
        } else {
            l = obj("id", s.newId(), "commentable_type", type[0], "commentable_id", id, "user_id", r.userId, "created_at", now());
            s.likes.add(l);
            s.message(t.getIntValue("user_id"), r.userId, type[0].equals("Tweet") ? "tweet" : "common",
                    "赞了你的" + noun(type[0]), Store.firstImage(t));
        }
        JSONObject v = obj("id", l.getIntValue("id"), "commentable_type", type[0], "commentable_id", id,
                "user_id", r.userId, "content", "", "reply_user_id", "", "reply_msg_id", removed ? "" + l.getIntValue("id") : "",
                "created_at", l.getString("created_at"), "updated_at", now(), "user", s.smallUser(me(r)), "like", s.countLikes(type[0], id));
        return obj("comment", v);
    }

    private JSONObject favoriteableView(String type, JSONObject t) {
        int id = t.getIntValue("id");
        String title = t.containsKey("title") ? t.getString("title") : t.containsKey("name") ? t.getString("name") : str(t, "content");
        String image = t.containsKey("topimg") ? img(t.getString("topimg")) : t.containsKey("banner") ? img(t.getString("banner")) : Store.firstImage(t);
        return obj("id", id, "title", title, "type", type.toLowerCase(), "topimg", image, "read", t.getIntValue("read"),
                "like", s.countLikes(type, id), "comment", s.countComments(type, id), "favorite", s.countFavorites(type, id),
                "user_id", t.getIntValue("user_id"), "status", 1, "created_at", str(t, "created_at"), "updated_at", str(t, "created_at"));
    }

    private JSONObject favoriteBean(JSONObject f, JSONObject t, boolean removed) {
        String type = f.getString("favoriteable_type");
        return obj("user_favorite", obj("id", f.getIntValue("id"), "user_id", f.getIntValue("user_id"),
                "favoriteable_type", type, "favoriteable_id", f.getIntValue("favoriteable_id"),
                "created_at", f.getString("created_at"), "updated_at", now(),
                "deleted_at", removed ? obj("date", now() + ".000000", "timezone_type", 3, "timezone", "Asia/Shanghai") : null,
                "favoriteable", favoriteableView(type, t)));
    }

    /** FavouriteListBean.DataEntity: id is the object's id, type names the screen that opens it. */
    private Object favoriteRow(JSONObject f) {
        String type = f.getString("favoriteable_type");
        JSONObject t = s.target(type, f.getIntValue("favoriteable_id"));
        String content, tag, image;
        switch (type) {
            case "Article":
                JSONObject col = find(s.columnists, t.getIntValue("columnist_id"));
                content = t.getString("title");
                tag = col == null ? "" : col.getString("name");
                image = img(t.getString("topimg"));
                break;
            case "Baike":
                content = t.getString("name") + "：" + str(t, "brief");
                tag = t.getString("name");
                image = Store.firstImage(t);
                break;
            case "Tweet":
                JSONObject u = s.user(t.getIntValue("user_id"));
                content = t.getString("content");
                tag = u == null ? "" : u.getString("name");
                image = Store.firstImage(t);
                break;
            case "FlashSaleItem":
                content = t.getString("name");
                tag = t.getString("name");
                image = Store.firstImage(t);
                break;
            default:
                type = "flashsalecampaignlist";
                content = t.getString("name");
                tag = t.getString("name");
                image = img(t.getString("banner"));
        }
        return obj("id", t.getIntValue("id"), "type", type, "content", content, "tag_author", tag, "read", t.getIntValue("read"),
                "imgurl", image, "favorite_id", f.getIntValue("id"), "created_at", f.getString("created_at"));
    }

    private Object favorites(Req r) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject f : s.favorites)
            if (f.getIntValue("user_id") == r.userId && s.target(f.getString("favoriteable_type"), f.getIntValue("favoriteable_id")) != null) mine.add(f);
        return page(r, newestFirst(mine), this::favoriteRow);
    }

    private Object toggleFavorite(Req r) {
        String[] type = new String[1];
        JSONObject t = targetParam(r, "favoriteable_type", "favoriteable_id", type);
        int id = t.getIntValue("id");
        JSONObject f = s.favorite(r.userId, type[0], id);
        boolean removed = f != null;
        if (removed) {
            s.favorites.remove(f);
        } else {
            f = obj("id", s.newId(), "user_id", r.userId, "favoriteable_type", type[0], "favoriteable_id", id, "created_at", now());
            s.favorites.add(f);
        }
        return favoriteBean(f, t, removed);
    }

    /** The id is the favourite's own id or, as the favourites list gives it, the object's id. */
    private Object deleteFavorite(Req r) {
        int id = r.id(1);
        JSONObject found = null;
        for (JSONObject f : s.favorites) if (f.getIntValue("user_id") == r.userId && f.getIntValue("id") == id) found = f;
        if (found == null)
            for (JSONObject f : s.favorites) if (f.getIntValue("user_id") == r.userId && f.getIntValue("favoriteable_id") == id) found = f;
        if (found == null) throw ApiError.of(404, "收藏不存在");
        s.favorites.remove(found);
        JSONObject t = s.target(found.getString("favoriteable_type"), found.getIntValue("favoriteable_id"));
        return t == null ? obj("result", "success") : favoriteBean(found, t, true);
    }

    // ---------------------------------------------------------------- posts ("tweets")

    private int hotness(JSONObject t) {
        int id = t.getIntValue("id");
        return s.countLikes("Tweet", id) * 20 + s.countComments("Tweet", id) * 30 + t.getIntValue("read");
    }

    private Object tweets(Req r) {
        String type = r.p("type");
        int topic = r.intParam("topic_id", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : s.tweets) if (topic == 0 || t.getIntValue("topic_id") == topic) list.add(t);
        list = newestFirst(list);
        if ("hot".equals(type)) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return hotness(b) - hotness(a);
                }
            });
        } else if (type != null && !type.isEmpty() && !type.equals("all") && !type.equals("latest")) {
            throw ApiError.field(422, "type 只能是 all、latest 或 hot", "type");
        }
        final Integer viewer = r.userId;
        return page(r, list, t -> s.tweetView(t, viewer));
    }

    private Object postTweet(Req r) {
        String content = r.p("content") == null ? "" : r.p("content").trim();
        List<String> images = r.list("images");
        if (content.isEmpty() && images.isEmpty()) throw ApiError.field(422, "输入些内容或添加一些图片吧", "content");
        double price = 0;
        String p = r.p("price");
        if (p != null && !p.trim().isEmpty()) {
            try {
                price = Double.parseDouble(p.trim());
            } catch (NumberFormatException e) {
                throw ApiError.field(422, "价格必须是数字", "price");
            }
        }
        JSONArray tagIds = new JSONArray();
        for (String t : r.list("tags")) {
            try {
                int id = Integer.parseInt(t);
                if (s.tags.containsKey(id) && !tagIds.contains(id)) tagIds.add(id);
            } catch (NumberFormatException ignored) {
                // a tag that is not one of ours is left out
            }
        }
        JSONObject t = obj("id", s.newId(), "user_id", r.userId, "content", content, "price", (int) Math.round(price),
                "images", new JSONArray(new ArrayList<Object>(images)), "tags", tagIds, "topic_id", r.intParam("topic_id", 0),
                "read", 0, "share", 0, "created_at", now());
        String lat = r.p("latitude"), lng = r.p("longitude");
        try {
            if (lat != null && !lat.isEmpty()) t.put("latitude", Double.parseDouble(lat));
            if (lng != null && !lng.isEmpty()) t.put("longitude", Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            throw ApiError.of(422, "坐标格式不正确");
        }
        s.tweets.add(t);
        s.addCredits(me(r), 10, "发表晒宝");
        return obj("tweet", s.tweetView(t, r.userId));
    }

    private Object topics(Req r) {
        return page(r, s.topics, tp -> {
            int n = 0;
            for (JSONObject t : s.tweets) if (t.getIntValue("topic_id") == tp.getIntValue("id")) n++;
            return obj("id", tp.getIntValue("id"), "title", tp.getString("title"), "description", str(tp, "description"),
                    "imgurl", img(tp.getString("image")), "tweet_count", n,
                    "created_at", "2024-01-01 09:00:00", "updated_at", "2024-01-01 09:00:00");
        });
    }

    private Object tags(Req r) {
        JSONArray traits = new JSONArray();
        for (int g = 0; g < s.tagGroups.size(); g++) {
            JSONObject grp = s.tagGroups.get(g);
            JSONArray children = new JSONArray();
            for (Object o : grp.getJSONArray("children")) {
                JSONObject c = (JSONObject) o;
                children.add(obj("id", c.getIntValue("id"), "pid", grp.getIntValue("id"), "name", c.getString("name")));
            }
            traits.add(obj("id", grp.getIntValue("id"), "name", grp.getString("name"), "pid", 0, "group", g, "level", 1,
                    "sort", g, "type", "trait", "description", "", "pmimg_id", "", "created_at", "2024-01-01 09:00:00",
                    "updated_at", "2024-01-01 09:00:00", "deleted_at", null, "childrens", children));
        }
        return obj("traits", traits);
    }

    private Object tweet(Req r) {
        JSONObject t = find(s.tweets, r.id(1));
        if (t == null) throw ApiError.of(404, "该晒宝不存在或已删除");
        return obj("tweet", s.tweetView(t, r.userId));
    }

    private Object deleteTweet(Req r) {
        JSONObject t = find(s.tweets, r.id(1));
        if (t == null) throw ApiError.of(404, "该晒宝不存在或已删除");
        if (t.getIntValue("user_id") != r.userId) throw ApiError.of(403, "只能删除自己的晒宝");
        int id = t.getIntValue("id");
        JSONObject v = s.tweetView(t, r.userId);
        s.tweets.remove(t);
        for (Iterator<JSONObject> it = s.favorites.iterator(); it.hasNext(); ) {
            JSONObject f = it.next();
            if ("Tweet".equals(f.getString("favoriteable_type")) && f.getIntValue("favoriteable_id") == id) it.remove();
        }
        return obj("tweet", obj("id", id, "user_id", t.getIntValue("user_id"), "content", str(t, "content"),
                "price", t.getIntValue("price"), "like", v.getIntValue("like"), "comment", v.getIntValue("comment"),
                "favorite", v.getIntValue("favorite"), "read", t.getIntValue("read"), "share", t.getIntValue("share"),
                "hotrank", 0, "priority", 0, "latitude", t.getDoubleValue("latitude"), "longitude", t.getDoubleValue("longitude"),
                "tweet_topic_id", t.getIntValue("topic_id"), "created_at", t.getString("created_at"), "updated_at", now(),
                "deleted_at", obj("date", now() + ".000000", "timezone_type", 3, "timezone", "Asia/Shanghai")));
    }

    private List<JSONObject> tweetsOf(int userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : s.tweets) if (t.getIntValue("user_id") == userId) list.add(t);
        return newestFirst(list);
    }

    private Object myTweets(Req r) {
        final Integer viewer = r.userId;
        return page(r, tweetsOf(r.userId), t -> s.tweetView(t, viewer));
    }

    private Object uploadTokens(Req r) {
        int count = r.intParam("count", 1);
        if (count < 1 || count > 9) throw ApiError.field(422, "count 应在 1 到 9 之间", "count");
        JSONArray out = new JSONArray();
        for (int i = 0; i < count; i++) {
            String key = "u" + r.userId + "/" + s.newId() + "-" + s.randomHex(3) + ".jpg";
            out.add(obj("key", key, "token", files.token(key)));
        }
        return out;
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject userByMobile(String mobile) {
        for (JSONObject u : s.users) if (mobile.equals(u.getString("mobile"))) return u;
        return null;
    }

    private void checkCode(String phone, String code) {
        String expected = s.smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) throw ApiError.field(422, "验证码错误", "verify_code");
        s.smsCodes.remove(phone);
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) throw ApiError.field(422, "密码至少6位", "password");
    }

    private Object login(Req r) {
        String username = r.need("username", "请输入手机号");
        String password = r.need("password", "请输入密码");
        for (JSONObject u : s.users) {
            if ((username.equals(u.getString("mobile")) || username.equals(u.getString("name"))) && password.equals(u.getString("password")))
                return s.session(u);
        }
        ApiError e = ApiError.of(401, "用户名或密码错误");
        e.body.put("error", "invalid_credentials");
        throw e;
    }

    private Object register(Req r) {
        String phone = r.need("username", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw ApiError.field(422, "手机号格式不正确", "username");
        if (userByMobile(phone) != null) throw ApiError.field(422, "该手机号已注册", "username");
        String password = r.need("password", "请输入密码");
        checkPassword(password);
        checkCode(phone, r.need("verify_code", "请输入验证码"));
        int id = s.newId();
        JSONObject u = obj("id", id, "mobile", phone, "password", password, "name", "藏友" + phone.substring(7), "type", 0,
                "sex", 0, "location", "", "about", "", "avatar", "", "credits", 0, "invite_code", "INV" + id,
                "created_at", now(), "updated_at", now());
        s.users.add(u);
        return s.session(u);
    }

    private Object sms(Req r) {
        String phone = r.p("username") != null ? r.p("username").trim() : r.need("mobile", "请输入手机号");
        if (phone.isEmpty()) throw ApiError.field(422, "请输入手机号", "username");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(phone, code);
        // The code is only printed to the server's console; no SMS is sent.
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return obj("result", "success");
    }

    private Object resetPassword(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        String code = r.need("verify_code", "请输入验证码");
        String password = r.need("password", "请输入密码");
        checkPassword(password);
        JSONObject u = userByMobile(mobile);
        if (u == null) throw ApiError.field(422, "该手机号未注册", "mobile");
        checkCode(mobile, code);
        u.put("password", password);
        return obj("result", "success");
    }

    /** A WeChat code is exchanged for a session of the user made for that code. */
    private Object wechat(Req r) {
        String code = r.need("code", "缺少微信授权码");
        // No call is made to WeChat to exchange the code. Any code is accepted, and each code not
        // seen before creates a new user.
        Integer uid = s.wechatUsers.get(code);
        JSONObject u = uid == null ? null : s.user(uid);
        if (u == null) {
            int id = s.newId();
            u = obj("id", id, "mobile", "", "name", "微信用户" + id, "type", 0, "sex", 0, "location", "", "about", "",
                    "avatar", "", "credits", 0, "invite_code", "INV" + id, "wechat_code", code, "created_at", now());
            s.users.add(u);
            s.wechatUsers.put(code, id);
        }
        return obj("code", s.session(u));
    }

    private Object profile(Req r) {
        JSONObject u = me(r);
        boolean changed = false;
        for (String k : new String[]{"avatar", "sex", "about", "location", "name"}) {
            String v = r.p(k);
            if (v == null) continue;
            v = v.trim();
            if (k.equals("name")) {
                if (v.isEmpty()) throw ApiError.field(422, "昵称不能为空", "name");
                for (JSONObject o : s.users)
                    if (o != u && v.equals(o.getString("name"))) throw ApiError.field(422, "昵称已被使用", "name");
            }
            if (k.equals("sex")) {
                int sex = r.intParam("sex", 0);
                if (sex < 0 || sex > 2) throw ApiError.field(422, "性别不正确", "sex");
                u.put("sex", sex);
            } else {
                u.put(k, v);
            }
            changed = true;
        }
        if (!changed) throw ApiError.of(422, "没有可修改的资料");
        u.put("updated_at", now());
        return s.userBean(u);
    }

    private Object changeMobile(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        String code = r.need("verify_code", "请输入验证码");
        JSONObject other = userByMobile(mobile);
        if (other != null && other != me(r)) throw ApiError.field(422, "该手机号已被使用", "mobile");
        checkCode(mobile, code);
        me(r).put("mobile", mobile);
        return obj("result", "success");
    }

    private Object credits(Req r) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject row : s.creditRows) if (row.getIntValue("user_id") == r.userId) mine.add(row);
        Collections.sort(mine, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = str(b, "at").compareTo(str(a, "at"));
                return c != 0 ? c : b.getIntValue("id") - a.getIntValue("id");
            }
        });
        return page(r, mine, row -> obj("id", row.getIntValue("id"), "user_id", row.getIntValue("user_id"),
                "credits", row.getIntValue("credits"), "action", "", "action_desc", row.getString("action_desc"),
                "created_at", row.getString("at"), "updated_at", row.getString("at")));
    }

    /** A valid invite code gives the one who enters it and its owner 100 credits each, once. */
    private Object invite(Req r) {
        String code = r.need("code", "请输入邀请码");
        JSONObject u = me(r);
        JSONObject owner = null;
        for (JSONObject o : s.users) if (code.equalsIgnoreCase(o.getString("invite_code"))) owner = o;
        if (owner == null) throw ApiError.field(422, "邀请码无效", "code");
        if (owner == u) throw ApiError.field(422, "不能填写自己的邀请码", "code");
        if (u.getIntValue("inviter_id") != 0) throw ApiError.field(422, "您已经填写过邀请码", "code");
        u.put("inviter_id", owner.getIntValue("id"));
        s.addCredits(u, 100, "填写邀请码");
        s.addCredits(owner, 100, "邀请好友");
        return s.userBean(u);
    }

    private Object share(Req r) {
        String type = Store.canonType(r.need("type", "缺少 type"));
        int id = r.intParam("id", -1);
        JSONObject t = s.target(type, id);
        if (t == null || type.equals("FlashSaleCampaign")) throw ApiError.of(404, "内容不存在");
        t.put("share", t.getIntValue("share") + 1);
        s.addCredits(me(r), 5, "分享" + noun(type));
        return s.userBean(me(r));
    }

    private Object read(Req r) {
        JSONObject t = s.target(Store.canonType(r.seg(1)), r.id(2));
        if (t == null) throw ApiError.of(404, "内容不存在");
        t.put("read", t.getIntValue("read") + 1);
        return obj("result", "success", "read", t.getIntValue("read"));
    }

    private Object person(Req r) {
        JSONObject u = s.user(r.id(1));
        if (u == null) throw ApiError.of(404, "用户不存在");
        final Integer viewer = r.userId;
        return obj("user", s.userInfo(u), "tweets", page(r, tweetsOf(u.getIntValue("id")), t -> s.tweetView(t, viewer)));
    }

    private Object products(Req r) {
        JSONObject u = s.user(r.id(1));
        if (u == null) throw ApiError.of(404, "用户不存在");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : s.products) if (p.getIntValue("user_id") == u.getIntValue("id")) list.add(p);
        return obj("products", page(r, list, p -> {
            JSONArray images = new JSONArray();
            images.add(Store.imageView(p.getIntValue("id"), img(p.getString("image"))));
            return obj("id", p.getIntValue("id"), "user_id", p.getIntValue("user_id"), "title", p.getString("title"),
                    "content", p.getString("title"), "image", img(p.getString("image")), "images", images, "is_like", 0,
                    "created_at", "2024-01-01 09:00:00");
        }));
    }

    // ---------------------------------------------------------------- cart, orders, payment

    private Object orders(Req r) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : s.orders) if (o.getIntValue("user_id") == r.userId) mine.add(o);
        return page(r, newestFirst(mine), o -> o);
    }

    private JSONObject cartBean(JSONObject cart) {
        int total = 0;
        for (Object o : cart.getJSONArray("items")) total += ((JSONObject) o).getIntValue("total_price");
        return obj("price", total, "items", cart.getJSONArray("items"));
    }

    private void checkBuyable(JSONObject item, int count) {
        JSONObject c = find(s.campaigns, item.getIntValue("campaign_id"));
        int st = c == null ? 2 : Store.campaignStatus(c);
        if (st == 0) throw ApiError.of(422, "活动还未开始");
        if (st == 2) throw ApiError.of(422, "活动已结束");
        if (count > item.getIntValue("stocks")) throw ApiError.field(422, "库存不足", "count");
        if (item.getIntValue("limit_buy") > 0 && count > item.getIntValue("limit_buy"))
            throw ApiError.field(422, "每人限购" + item.getIntValue("limit_buy") + "件", "count");
    }

    /** Puts the item with the count in the user's cart (same item: the count is replaced). */
    private Object cart(Req r) {
        String type = r.need("type", "缺少 type");
        if (!type.equalsIgnoreCase("flash_sale")) throw ApiError.field(422, "不支持的商品类型", "type");
        int count = r.intParam("count", 0);
        if (count < 1) throw ApiError.field(422, "请添加商品再去结算", "count");
        JSONObject item = find(s.flashItems, r.intParam("id", -1));
        if (item == null) throw ApiError.of(404, "商品不存在");
        checkBuyable(item, count);
        JSONObject cart = s.carts.get(r.userId);
        if (cart == null) {
            cart = obj("id", s.newId(), "items", new JSONArray());
            s.carts.put(r.userId, cart);
        }
        JSONArray items = cart.getJSONArray("items");
        for (Iterator<Object> it = items.iterator(); it.hasNext(); )
            if (((JSONObject) it.next()).getIntValue("item_id") == item.getIntValue("id")) it.remove();
        items.add(s.orderLine(item, cart.getIntValue("id"), r.userId, count));
        return cartBean(cart);
    }

    private String paygate(Req r) {
        String pg = r.need("paygate", "请选择支付方式");
        if (!pg.equals("appwechat") && !pg.equals("appalipay")) throw ApiError.field(422, "不支持的支付方式", "paygate");
        return pg;
    }

    /** WeChat: "code" holds the PayReq fields; Alipay: "code" is the order string PayTask takes. */
    private JSONObject payParams(JSONObject o, String paygate) {
        String ticket = o.getString("ticket");
        int price = o.getIntValue("price");
        JSONObject out = obj("paygate", paygate, "order_id", o.getIntValue("id"), "ticket", ticket, "price", price,
                "coupon_price", 0, "total_price", price);
        if (paygate.equals("appwechat")) {
            String nonce = s.randomHex(8);
            String ts = "" + System.currentTimeMillis() / 1000;
            String prepay = "wx" + ticket;
            // The appid and partnerid are fixed values. The appsign is an HMAC-SHA1 from
            // Files.sign over prepayid, noncestr and timestamp, not the signature WeChat Pay makes
            // over the request's parameters.
            out.put("code", obj("appid", "wxstandin00000000", "partnerid", "1900000001", "prepayid", prepay,
                    "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay",
                    "appsign", files.sign(prepay + "&" + nonce + "&" + ts)));
        } else {
            String name = ((JSONObject) o.getJSONArray("items").get(0)).getString("name");
            String order = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + ticket
                    + "\"&subject=\"" + name + "\"&body=\"" + name + "\"&total_fee=\"" + String.format("%.2f", price / 100.0)
                    + "\"&notify_url=\"http://pay.example/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                    + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            // Partner, seller and notify_url are fixed values. The sign is the HMAC-SHA1 from
            // Files.sign, not an RSA signature, although sign_type says RSA.
            out.put("code", order + "&sign=\"" + files.sign(order) + "\"&sign_type=\"RSA\"");
        }
        return out;
    }

    private Object checkout(Req r) {
        int delivery = r.intParam("delivery", -1);
        JSONObject a = find(s.addresses, delivery);
        if (a == null || a.getIntValue("user_id") != r.userId) throw ApiError.field(422, "请选择收货地址", "delivery");
        String pg = paygate(r);
        JSONObject cart = s.carts.get(r.userId);
        if (cart == null || cart.getJSONArray("items").isEmpty()) throw ApiError.of(422, "购物车是空的");
        int total = 0;
        for (Object o : cart.getJSONArray("items")) {
            JSONObject line = (JSONObject) o;
            JSONObject item = find(s.flashItems, line.getIntValue("item_id"));
            checkBuyable(item, line.getIntValue("buy_count"));
            total += line.getIntValue("total_price");
        }
        for (Object o : cart.getJSONArray("items")) {
            JSONObject line = (JSONObject) o;
            JSONObject item = find(s.flashItems, line.getIntValue("item_id"));
            item.put("stocks", item.getIntValue("stocks") - line.getIntValue("buy_count"));
        }
        int id = cart.getIntValue("id");
        String t = now();
        JSONObject order = obj("id", id, "user_id", r.userId, "status", 1,
                "ticket", "T" + t.replaceAll("[^0-9]", "") + id, "paygate", pg, "price", total, "payment_id", 0,
                "addressed", 1, "country", str(a, "country"), "province", str(a, "province"), "city", str(a, "city"),
                "district", str(a, "district"), "street", str(a, "street"), "postcode", str(a, "postcode"),
                "mobile", str(a, "mobile"), "shippingusername", str(a, "shippingusername"),
                "kuaidilink", null, "delivery_company", "", "delivery_ticket", "", "locked_at", null, "deleted_at", null,
                "created_at", t, "updated_at", t, "coupons", new JSONArray(), "items", cart.getJSONArray("items"));
        s.orders.add(order);
        s.carts.remove(r.userId);
        return payParams(order, pg);
    }

    private JSONObject myOrder(Req r) {
        JSONObject o = find(s.orders, r.intParam("order_id", -1));
        if (o == null || o.getIntValue("user_id") != r.userId) throw ApiError.of(404, "订单不存在");
        return o;
    }

    private Object paylink(Req r) {
        JSONObject o = myOrder(r);
        String pg = paygate(r);
        if (o.getIntValue("status") > 1) throw ApiError.of(422, "该订单不能支付");
        o.put("paygate", pg);
        return payParams(o, pg);
    }

    private Object cancel(Req r) {
        JSONObject o = myOrder(r);
        if (o.getIntValue("status") > 1) throw ApiError.of(422, "该订单不能取消");
        o.put("status", 3);
        o.put("updated_at", now());
        for (Object x : o.getJSONArray("items")) {
            JSONObject line = (JSONObject) x;
            JSONObject item = find(s.flashItems, line.getIntValue("item_id"));
            if (item != null) item.put("stocks", item.getIntValue("stocks") + line.getIntValue("buy_count"));
        }
        return obj("result", "success");
    }

    // ---------------------------------------------------------------- addresses

    private Object addresses(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject a : s.addresses) if (a.getIntValue("user_id") == r.userId) out.add(Store.addressView(a));
        return obj("user_delivery_addresses", out);
    }

    private static final String[] ADDRESS_FIELDS = {"country", "province", "city", "district", "shippingusername", "street", "postcode", "mobile"};

    private JSONObject saveAddress(Req r, JSONObject a) {
        for (String k : ADDRESS_FIELDS) if (r.p(k) != null) a.put(k, r.p(k).trim());
        for (String k : new String[]{"shippingusername", "mobile", "street", "province"})
            if (str(a, k).isEmpty()) throw ApiError.field(422, "请填写完整的收货信息", k);
        if (r.p("status") != null) a.put("status", "1".equals(r.p("status").trim()) ? 1 : 0);
        if (a.getIntValue("status") == 1)
            for (JSONObject o : s.addresses) if (o != a && o.getIntValue("user_id") == r.userId) o.put("status", 0);
        a.put("updated_at", now());
        return obj("user_delivery_address", Store.addressView(a));
    }

    private Object addAddress(Req r) {
        JSONObject a = obj("id", s.newId(), "user_id", r.userId, "country", "中国", "status", 0, "created_at", now());
        JSONObject out = saveAddress(r, a);
        s.addresses.add(a);
        return out;
    }

    private JSONObject myAddress(Req r) {
        JSONObject a = find(s.addresses, r.id(1));
        if (a == null || a.getIntValue("user_id") != r.userId) throw ApiError.of(404, "地址不存在");
        return a;
    }

    private Object editAddress(Req r) {
        JSONObject a = myAddress(r);
        JSONObject copy = a.clone();
        JSONObject out = saveAddress(r, copy);
        a.putAll(copy);
        return out;
    }

    private Object deleteAddress(Req r) {
        s.addresses.remove(myAddress(r));
        return obj("result", "success");
    }

    // ---------------------------------------------------------------- messages

    /** MsgBean: "user" and "from" both describe the sender; listed messages are then marked read. */
    private Object messages(Req r) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : s.messages) if (m.getIntValue("user_id") == r.userId) mine.add(m);
        final List<JSONObject> shown = new ArrayList<>();
        JSONObject out = page(r, newestFirst(mine), m -> {
            shown.add(m);
            JSONObject from = s.authorView(s.user(m.getIntValue("from_user_id")));
            return obj("id", m.getIntValue("id"), "message_id", m.getIntValue("id"), "user_id", m.getIntValue("user_id"),
                    "from_user_id", m.getIntValue("from_user_id"), "user", from, "from", from,
                    "text", m.getString("text"), "msgbody", m.getString("text"), "pic_url", img(m.getString("pic_url")),
                    "pic_text", "", "status", m.getIntValue("status"), "link", "", "message_type", m.getString("message_type"),
                    "created_at", m.getString("created_at"), "updated_at", m.getString("created_at"));
        });
        for (JSONObject m : shown) m.put("status", 1);
        return out;
    }

    private Object messageCount(Req r) {
        int tweet = s.unread(r.userId, "tweet");
        int common = s.unread(r.userId, "common");
        return obj("tweetmsg_count", "" + tweet, "commonmsg_count", "" + common, "msg_count", "" + (tweet + common));
    }
}
