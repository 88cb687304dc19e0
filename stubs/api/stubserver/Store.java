/*
 * STAND-IN part: the in-memory store of the server stand-in (see ApiServer), seeded from
 * stubserver/seed.json, and the JSON views shaped as the app's bean classes parse them.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final int PER_PAGE = 3;
    static final String IMAGES = "http://images.example/";
    static final String CDN = "http://cdn.app.example/";

    final List<JSONObject> users = new ArrayList<>();
    final List<JSONObject> creditRows = new ArrayList<>();
    final List<JSONObject> products = new ArrayList<>();
    final List<JSONObject> columnists = new ArrayList<>();
    final List<JSONObject> baikes = new ArrayList<>();
    final List<JSONObject> categories = new ArrayList<>();
    final List<JSONObject> articles = new ArrayList<>();
    final List<JSONObject> tagGroups = new ArrayList<>();
    final Map<Integer, JSONObject> tags = new HashMap<>();
    final List<JSONObject> topics = new ArrayList<>();
    final List<JSONObject> tweets = new ArrayList<>();
    final List<JSONObject> campaigns = new ArrayList<>();
    final List<JSONObject> flashItems = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> waters = new ArrayList<>();
    final List<JSONObject> comments = new ArrayList<>();
    final List<JSONObject> likes = new ArrayList<>();
    final List<JSONObject> favorites = new ArrayList<>();
    final List<JSONObject> messages = new ArrayList<>();
    final List<JSONObject> addresses = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final Map<Integer, JSONObject> carts = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> wechatUsers = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    Store() {
        JSONObject seed = JSON.parseObject(readSeed());
        load(seed, "users", users);
        load(seed, "credit_rows", creditRows);
        load(seed, "products", products);
        load(seed, "columnists", columnists);
        load(seed, "baikes", baikes);
        load(seed, "categories", categories);
        load(seed, "articles", articles);
        load(seed, "tag_groups", tagGroups);
        load(seed, "topics", topics);
        load(seed, "tweets", tweets);
        load(seed, "campaigns", campaigns);
        load(seed, "flash_items", flashItems);
        load(seed, "banners", banners);
        load(seed, "waters", waters);
        load(seed, "comments", comments);
        load(seed, "likes", likes);
        load(seed, "favorites", favorites);
        load(seed, "messages", messages);
        load(seed, "addresses", addresses);
        load(seed, "orders", orders);
        for (JSONObject g : tagGroups) {
            for (Object c : g.getJSONArray("children")) {
                JSONObject t = (JSONObject) c;
                t.put("pid", g.getIntValue("id"));
                t.put("group", tagGroups.indexOf(g));
                tags.put(t.getIntValue("id"), t);
            }
        }
        for (JSONObject row : creditRows) row.put("id", newId());
        long now = System.currentTimeMillis();
        for (JSONObject c : campaigns) {
            c.put("start", time(now + c.getLongValue("start_hours") * 3600000L));
            c.put("end", time(now + c.getLongValue("end_hours") * 3600000L));
        }
        for (JSONObject b : baikes) {
            int n = 0;
            for (String kind : new String[]{"buy", "fun", "change"}) {
                for (Object k : b.getJSONArray(kind + "_knowledges")) {
                    ((JSONObject) k).put("id", b.getIntValue("id") * 100 + (++n));
                    ((JSONObject) k).put("type", kind);
                }
            }
        }
    }

    private static void load(JSONObject seed, String key, List<JSONObject> into) {
        JSONArray a = seed.getJSONArray(key);
        if (a == null) return;
        for (Object o : a) into.add((JSONObject) o);
    }

    private static String readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
            if (in == null) in = new FileInputStream("stubs/api/stubserver/seed.json");
            try {
                return new String(ApiServer.readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: seed.json not found", e);
        }
    }

    // ---------------------------------------------------------------- helpers

    int newId() {
        return nextId++;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static JSONObject find(List<JSONObject> list, int id) {
        for (JSONObject o : list) if (o.getIntValue("id") == id) return o;
        return null;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String str(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    JSONObject user(int id) {
        return find(users, id);
    }

    JSONObject baikeByIdOrCategory(int id) {
        JSONObject b = find(baikes, id);
        if (b == null) {
            JSONObject c = find(categories, id);
            if (c != null) b = find(baikes, c.getIntValue("baike_id"));
        }
        return b;
    }

    /** Canonical commentable / favoriteable type for a name sent in any case. */
    static String canonType(String t) {
        if (t == null) return null;
        String l = t.trim().toLowerCase().replace("_", "");
        if (l.endsWith("article")) return "Article";
        if (l.endsWith("baike")) return "Baike";
        if (l.endsWith("tweet")) return "Tweet";
        if (l.endsWith("flashsaleitem")) return "FlashSaleItem";
        if (l.endsWith("flashsalecampaign") || l.endsWith("flashsalecampaignlist")) return "FlashSaleCampaign";
        return null;
    }

    /** The entity a (canonical type, id) pair names, or null. */
    JSONObject target(String type, int id) {
        if (type == null) return null;
        switch (type) {
            case "Article": return find(articles, id);
            case "Baike": return baikeByIdOrCategory(id);
            case "Tweet": return find(tweets, id);
            case "FlashSaleItem": return find(flashItems, id);
            case "FlashSaleCampaign": return find(campaigns, id);
            default: return null;
        }
    }

    static String img(String key) {
        if (key == null || key.isEmpty()) return "";
        return key.startsWith("http") ? key : IMAGES + key;
    }

    static String avatar(String key) {
        if (key == null || key.isEmpty()) return "";
        return key.startsWith("http") ? key : CDN + key;
    }

    static String firstImage(JSONObject o) {
        JSONArray a = o.getJSONArray("images");
        return a == null || a.isEmpty() ? "" : img(a.getString(0));
    }

    // ---------------------------------------------------------------- counts

    int countLikes(String type, int id) {
        int n = 0;
        for (JSONObject l : likes) if (type.equals(l.getString("commentable_type")) && l.getIntValue("commentable_id") == id) n++;
        return n;
    }

    int countComments(String type, int id) {
        int n = 0;
        for (JSONObject c : comments) if (type.equals(c.getString("commentable_type")) && c.getIntValue("commentable_id") == id) n++;
        return n;
    }

    JSONObject like(Integer userId, String type, int id) {
        if (userId == null) return null;
        for (JSONObject l : likes)
            if (type.equals(l.getString("commentable_type")) && l.getIntValue("commentable_id") == id && l.getIntValue("user_id") == userId) return l;
        return null;
    }

    JSONObject favorite(Integer userId, String type, int id) {
        if (userId == null) return null;
        for (JSONObject f : favorites)
            if (type.equals(f.getString("favoriteable_type")) && f.getIntValue("favoriteable_id") == id && f.getIntValue("user_id") == userId) return f;
        return null;
    }

    int countFavorites(String type, int id) {
        int n = 0;
        for (JSONObject f : favorites) if (type.equals(f.getString("favoriteable_type")) && f.getIntValue("favoriteable_id") == id) n++;
        return n;
    }

    int unread(int userId, String messageType) {
        int n = 0;
        for (JSONObject m : messages)
            if (m.getIntValue("user_id") == userId && m.getIntValue("status") == 0
                    && (messageType == null || messageType.equals(m.getString("message_type")))) n++;
        return n;
    }

    int tweetCount(int userId) {
        int n = 0;
        for (JSONObject t : tweets) if (t.getIntValue("user_id") == userId) n++;
        return n;
    }

    int productCount(int userId) {
        int n = 0;
        for (JSONObject p : products) if (p.getIntValue("user_id") == userId) n++;
        return n;
    }

    void addCredits(JSONObject user, int credits, String desc) {
        user.put("credits", user.getIntValue("credits") + credits);
        String t = now();
        creditRows.add(obj("id", newId(), "user_id", user.getIntValue("id"), "credits", credits, "action_desc", desc, "at", t));
    }

    void message(int toUserId, int fromUserId, String type, String text, String pic) {
        if (toUserId == fromUserId || user(toUserId) == null) return;
        messages.add(obj("id", newId(), "user_id", toUserId, "from_user_id", fromUserId, "message_type", type,
                "text", text, "pic_url", pic, "status", 0, "created_at", now()));
    }

    static String grade(int credits) {
        if (credits < 100) return "LV1 新手";
        if (credits < 300) return "LV2 藏友";
        if (credits < 600) return "LV3 行家";
        return "LV4 大家";
    }

    // ---------------------------------------------------------------- views (bean shapes)

    /** bean.AuthorEntity / bean.UserEntity / CraftmanBean.DataEntity / MsgBean user and from. */
    JSONObject authorView(JSONObject u) {
        if (u == null) return null;
        int id = u.getIntValue("id");
        JSONArray covers = new JSONArray();
        JSONArray seedCovers = u.getJSONArray("cover_urls");
        if (seedCovers != null) for (Object c : seedCovers) covers.add(img((String) c));
        return obj("id", id, "name", str(u, "name"), "avatar", avatar(u.getString("avatar")),
                "avatar_link", avatar(u.getString("avatar")), "text_title", str(u, "text_title"),
                "credit_grade_text", grade(u.getIntValue("credits")), "msg_count", unread(id, null),
                "invite_code", str(u, "invite_code"), "invite_link", "http://www.app.example/invite/" + str(u, "invite_code"),
                "is_forbid_tweet", false, "is_forbid_comment", false, "type", u.getIntValue("type"),
                "is_suggest", u.getIntValue("is_suggest"), "product_count", productCount(id), "cover_urls", covers);
    }

    JSONObject smallUser(JSONObject u) {
        if (u == null) return null;
        return obj("id", u.getIntValue("id"), "name", str(u, "name"), "avatar", avatar(u.getString("avatar")));
    }

    /** bean.UserInfo, the "user" of every profile reply (UserBean, PersonBean). */
    JSONObject userInfo(JSONObject u) {
        int id = u.getIntValue("id");
        JSONObject o = authorView(u);
        o.put("mobile", str(u, "mobile"));
        o.put("email", str(u, "email"));
        o.put("notification_email", "");
        o.put("realname", "");
        o.put("sex", u.getIntValue("sex"));
        o.put("age", 0);
        o.put("location", str(u, "location"));
        o.put("about", str(u, "about"));
        o.put("current_credit", u.getIntValue("credits"));
        o.put("total_credit", u.getIntValue("credits"));
        o.put("credit_grade", "LV" + grade(u.getIntValue("credits")).charAt(2));
        o.put("inviter_id", u.getIntValue("inviter_id"));
        o.put("audit", 1);
        o.put("tweets", tweetCount(id));
        o.put("tweetmsg_count", unread(id, "tweet"));
        o.put("commonmsg_count", unread(id, "common"));
        o.put("latitude", 0);
        o.put("longitude", 0);
        o.put("top_image", "");
        o.put("created_at", u.containsKey("created_at") ? u.getString("created_at") : "2024-01-01 09:00:00");
        o.put("updated_at", u.containsKey("updated_at") ? u.getString("updated_at") : "2024-01-01 09:00:00");
        return o;
    }

    JSONObject userBean(JSONObject u) {
        return obj("user", userInfo(u));
    }

    /** login.bean.LoginBean (flat), also WeixinBean's "code" and ResBean. */
    JSONObject session(JSONObject u) {
        String token = randomHex(20);
        tokens.put(token, u.getIntValue("id"));
        return obj("id", u.getIntValue("id"), "name", str(u, "name"), "mobile", str(u, "mobile"), "realname", "",
                "sex", u.getIntValue("sex"), "age", 0, "email", str(u, "email"), "notification_email", "", "audit", 1,
                "avatar", avatar(u.getString("avatar")), "wechat_channel_id", 0, "channel_user_id", str(u, "wechat_code"),
                "created_at", u.containsKey("created_at") ? u.getString("created_at") : "2024-01-01 09:00:00", "updated_at", now(),
                "access_token", token, "refresh_token", randomHex(20), "token_type", "Bearer", "expires_in", "2592000");
    }

    /** bean.ImagesEntity (also the image entities of ColumnBean, CategoryBean1, FlashDetailBean). */
    static JSONObject imageView(int id, String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return obj("id", id, "srcurl", url, "smallurl", url, "midurl", url, "filename", name, "filetype", "image/png",
                "type", 0, "created_at", "2024-01-01 09:00:00", "updated_at", "2024-01-01 09:00:00");
    }

    static JSONArray imageList(JSONArray keys, int baseId) {
        JSONArray out = new JSONArray();
        if (keys == null) return out;
        for (int i = 0; i < keys.size(); i++) out.add(imageView(baseId * 10 + i, img(keys.getString(i))));
        return out;
    }

    /** bean.TagsEntity. */
    JSONObject tagView(int tagId) {
        JSONObject t = tags.get(tagId);
        if (t == null) return null;
        return obj("id", tagId, "name", t.getString("name"), "pid", t.getIntValue("pid"), "group", t.getIntValue("group"),
                "type", "trait", "sort", 0, "level", 2, "description", "", "created_at", "2024-01-01 09:00:00",
                "updated_at", "2024-01-01 09:00:00");
    }

    JSONArray tagList(JSONArray ids) {
        JSONArray out = new JSONArray();
        if (ids == null) return out;
        for (Object id : ids) {
            JSONObject t = tagView(((Number) id).intValue());
            if (t != null) out.add(t);
        }
        return out;
    }

    /** shop.bean.Comment's "comment" and ReplyBean's comments; with user and reply_to. */
    JSONObject commentView(JSONObject c) {
        JSONObject u = user(c.getIntValue("user_id"));
        JSONObject replyTo = c.getIntValue("reply_msg_id") > 0 ? user(c.getIntValue("reply_user_id")) : null;
        return obj("id", c.getIntValue("id"), "commentable_type", c.getString("commentable_type"),
                "commentable_id", c.getIntValue("commentable_id"), "user_id", c.getIntValue("user_id"),
                "content", str(c, "content"),
                "reply_user_id", c.getIntValue("reply_user_id") > 0 ? "" + c.getIntValue("reply_user_id") : "",
                "reply_msg_id", c.getIntValue("reply_msg_id") > 0 ? "" + c.getIntValue("reply_msg_id") : "",
                "created_at", c.getString("created_at"), "updated_at", c.getString("created_at"),
                "user", smallUser(u), "reply_to", smallUser(replyTo));
    }

    /** bean.CommonBean (a comment under a post); reply_user_id is a number here. */
    JSONObject postCommentView(JSONObject c) {
        JSONObject o = commentView(c);
        o.put("reply_user_id", c.getIntValue("reply_user_id"));
        return o;
    }

    /** bean.LikeBean. */
    JSONObject likeView(JSONObject l) {
        return obj("id", l.getIntValue("id"), "commentable_type", l.getString("commentable_type"),
                "commentable_id", l.getIntValue("commentable_id"), "user_id", l.getIntValue("user_id"),
                "user", smallUser(user(l.getIntValue("user_id"))));
    }

    /** bean.DataEntity: a post ("tweet") with author, tags, images, likes and comments. */
    JSONObject tweetView(JSONObject t, Integer viewer) {
        int id = t.getIntValue("id");
        JSONObject author = user(t.getIntValue("user_id"));
        JSONArray ls = new JSONArray();
        for (JSONObject l : likes) if ("Tweet".equals(l.getString("commentable_type")) && l.getIntValue("commentable_id") == id) ls.add(likeView(l));
        JSONArray cs = new JSONArray();
        for (JSONObject c : comments) if ("Tweet".equals(c.getString("commentable_type")) && c.getIntValue("commentable_id") == id) cs.add(postCommentView(c));
        return obj("id", id, "user_id", t.getIntValue("user_id"), "type", author == null ? 0 : author.getIntValue("type"),
                "author", authorView(author), "content", str(t, "content"), "price", t.getIntValue("price"),
                "tags", tagList(t.getJSONArray("tags")), "images", imageList(t.getJSONArray("images"), id),
                "tweet_topic_id", t.getIntValue("topic_id"), "latitude", t.getDoubleValue("latitude"),
                "longitude", t.getDoubleValue("longitude"), "read", t.getIntValue("read"), "share", t.getIntValue("share"),
                "like", ls.size(), "comment", cs.size(), "favorite", countFavorites("Tweet", id),
                "isFavorite", favorite(viewer, "Tweet", id) != null, "isLike", like(viewer, "Tweet", id) != null,
                "created_at", t.getString("created_at"), "updated_at", t.getString("created_at"),
                "likes", ls, "comments", cs);
    }

    /** bean.RelateItemsEntity for an article. */
    JSONObject relateItem(JSONObject a) {
        JSONObject col = find(columnists, a.getIntValue("columnist_id"));
        return obj("object_type", "article", "object_id", a.getIntValue("id"), "title", a.getString("title"),
                "imgurl", img(a.getString("topimg")), "read", a.getIntValue("read"),
                "tag_author", col == null ? "" : col.getString("name"), "is_banner", false);
    }

    JSONObject columnistAuthor(JSONObject col) {
        if (col == null) return null;
        return obj("id", col.getIntValue("id"), "name", col.getString("name"), "description", col.getString("description"),
                "avatar", avatar(col.getString("avatar")), "wechat", str(col, "wechat"), "weibo", str(col, "weibo"),
                "created_at", "2024-01-01 09:00:00", "updated_at", "2024-01-01 09:00:00");
    }

    /** category.bean.CategoryBean's entries (columnists and baikes share one shape). */
    JSONObject categoryEntry(JSONObject o, String imageKey) {
        String url = imageKey.startsWith("seed/avatar") || imageKey.startsWith("seed/columnist") ? avatar(imageKey) : img(imageKey);
        return obj("id", o.getIntValue("id"), "name", o.getString("name"), "description", str(o, "description"),
                "imgurl", url, "primary_image", imageView(o.getIntValue("id"), url), "status", 1, "sort", 0,
                "created_at", "2024-01-01 09:00:00", "updated_at", "2024-01-01 09:00:00");
    }

    /** ColumnBean.DataEntity. */
    JSONObject columnArticle(JSONObject a) {
        String url = img(a.getString("topimg"));
        return obj("id", a.getIntValue("id"), "title", a.getString("title"), "type", "article", "rawtype", "article",
                "read", a.getIntValue("read"), "status", 1, "thumb", 0, "author_id", a.getIntValue("columnist_id"),
                "author", columnistAuthor(find(columnists, a.getIntValue("columnist_id"))),
                "thumb_image", imageView(a.getIntValue("id"), url), "banner", imageView(a.getIntValue("id"), url), "banner_id", 0);
    }

    /** FlashListBean.GroupEntity / FlashDetailBean.GroupEntity. */
    JSONObject groupView(JSONObject c) {
        String url = img(c.getString("banner"));
        return obj("id", c.getIntValue("id"), "name", c.getString("name"), "banner_img", url, "banner_thumb", url,
                "start", c.getString("start"), "end", c.getString("end"));
    }

    /** 0 = not started, 1 = on, 2 = over. */
    static int campaignStatus(JSONObject c) {
        String n = now();
        if (n.compareTo(c.getString("start")) < 0) return 0;
        if (n.compareTo(c.getString("end")) > 0) return 2;
        return 1;
    }

    /** FlashSpecialBean.DataEntity. */
    JSONObject campaignView(JSONObject c) {
        JSONObject o = groupView(c);
        int n = 0;
        for (JSONObject i : flashItems) if (i.getIntValue("campaign_id") == c.getIntValue("id")) n++;
        o.put("status", campaignStatus(c));
        o.put("item_count", n);
        o.put("thumb_url", o.getString("banner_thumb"));
        return o;
    }

    /** FlashListBean.FlashSaleItemsEntity. */
    JSONObject flashListItem(JSONObject i) {
        JSONObject c = find(campaigns, i.getIntValue("campaign_id"));
        return obj("id", i.getIntValue("id"), "name", i.getString("name"), "price", i.getIntValue("price"),
                "src_price", i.getIntValue("src_price"), "thumb_url", firstImage(i), "stocks", i.getIntValue("stocks"),
                "realsale_count", i.getIntValue("sale_count"), "sale_group_id", i.getIntValue("campaign_id"),
                "group", c == null ? null : groupView(c));
    }

    /** A cart / order line (OrderCarBean.ItemsEntity, OrderListBean.ItemsEntity). */
    JSONObject orderLine(JSONObject i, int orderId, int userId, int count) {
        return obj("id", newId(), "order_id", orderId, "item_id", i.getIntValue("id"), "item_type", "flash_sale",
                "name", i.getString("name"), "thumb_url", firstImage(i), "buy_count", count,
                "price", i.getIntValue("price"), "src_price", i.getIntValue("src_price"), "deal_price", i.getIntValue("price"),
                "total_price", i.getIntValue("price") * count, "stocks", i.getIntValue("stocks"),
                "realsale_count", i.getIntValue("sale_count"), "sale_count", i.getIntValue("sale_count"),
                "limit_buy", i.getIntValue("limit_buy"), "sale_group_id", i.getIntValue("campaign_id"),
                "category_id", 0, "favorite", 0, "read", i.getIntValue("read"), "user_id", userId,
                "created_at", now(), "updated_at", now());
    }

    /** address.bean.AddressListBean.UserDeliveryAddressesEntity. */
    static JSONObject addressView(JSONObject a) {
        return obj("id", a.getIntValue("id"), "user_id", a.getIntValue("user_id"), "country", str(a, "country"),
                "province", str(a, "province"), "city", str(a, "city"), "district", str(a, "district"),
                "street", str(a, "street"), "postcode", str(a, "postcode"), "shippingusername", str(a, "shippingusername"),
                "mobile", str(a, "mobile"), "status", a.getIntValue("status"),
                "created_at", a.containsKey("created_at") ? a.getString("created_at") : "2024-01-01 09:00:00",
                "updated_at", a.containsKey("updated_at") ? a.getString("updated_at") : "2024-01-01 09:00:00");
    }
}
