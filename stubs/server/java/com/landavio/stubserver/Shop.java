// Stand-in for the LandaVio shop's server (and for Tencent's map web services and the SMS gateway):
// not the real thing. An in-memory shop seeded from /stubserver/seed.json; every answer is computed
// from the request and this state.
package com.landavio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.landavio.stubserver.ShopServer.Part;
import com.landavio.stubserver.ShopServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Shop {
    static final int PAGE = 20;                       // the app stops paging when a page has < 20
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final long HOUR = 3_600_000L, DAY = 24 * HOUR;

    /** A refused request: answered as {"code":code,"message":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String message) { this("201", message); }
        Fail(String code, String message) { super(message, null, false, false); this.code = code; }
    }

    // ------------------------------------------------------------------ model
    static final class City { String id, name, acronym; @SerializedName("default") boolean def; BigDecimal freight, freeOver, startMoney; List<String> deliveryTimes; }
    static final class Category { String id, name, img, parent; final List<Category> subs = new ArrayList<>(); }
    static final class Sku { String id, name; BigDecimal price; int stock; Goods goods; }
    static final class Goods {
        String id, cat, sub, name, describe, isDelete; List<String> img, acts; int sale, days; long created; boolean deleted;
        List<Sku> skus = new ArrayList<>();
        BigDecimal price() { return skus.stream().map(s -> s.price).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO); }
        int stock() { return skus.stream().mapToInt(s -> s.stock).sum(); }
    }
    static final class Store { String id, cid, name, address, phone; double lat, lng; }
    static final class Coupon { String id, describe; BigDecimal money, limit; int validDays; boolean ended; }
    static final class UserCoupon { String id, uid; Coupon coupon; long received, expires; boolean used; }
    static final class Ad { String id, title, img, body; long date; int browse; }
    static final class Place { String id, title, address, province, city, district, street, number, category; double lat, lng; }
    static final class Address { String id, name, phone, location, detail, isDefault; String lat, lng; }
    static final class Record { String title; BigDecimal money; long date; boolean increase; }
    static final class Msg { String title, content; long date; boolean read; }
    static final class Footprint { String gid; long time; }
    static final class CartItem { String scid, uid, cid; Sku sku; int count; long added; }
    static final class Line { Sku sku; String gid, title, skuName, img; BigDecimal price; int count; }
    static final class Review { String id, gid, skuId, uid, name, header, content, oid; int score; List<String> images; long date; }
    static final class Recharge { String id, uid, way; BigDecimal money; long created; }
    static final class Sms { String code; long expires; }
    static final class User {
        String id, phone, pwd, payPwd, name, gender, header, jpushToken; BigDecimal balance = BigDecimal.ZERO;
        final List<Address> addresses = new ArrayList<>();
        final List<Record> records = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        final List<String> favourites = new ArrayList<>();
        final List<Footprint> footprints = new ArrayList<>();
    }
    static final class Order {
        String id, orderNum, uid, cid, achievedType, arriveTime, remark, phone, state, payWay = ""; Store store; Address addr;
        UserCoupon coupon; BigDecimal goodsTotal, freight, couponMoney, payMoney; long created, paid; boolean deleted;
        final List<Line> lines = new ArrayList<>();
        int count() { return lines.stream().mapToInt(l -> l.count).sum(); }
    }

    // ------------------------------------------------------------------ state
    final JsonObject seed, settings, upgrade, pages;
    final String loginSalt, paySalt;
    final long started = System.currentTimeMillis();
    final Map<String, City> cities = new LinkedHashMap<>();
    final List<Category> roots = new ArrayList<>();
    final Map<String, Category> categories = new HashMap<>();
    final Map<String, String> activities = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Sku> skus = new HashMap<>();
    final Map<String, Store> stores = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final List<Ad> ads = new ArrayList<>();
    final List<Place> places = new ArrayList<>();
    final List<String> timeRanges = new ArrayList<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<CartItem> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    final Map<String, Recharge> recharges = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new SecureRandom();
    int seqUser, seqAddr, seqCart, seqOrder = 100000, seqReview, seqUserCoupon, seqRecharge, seqUpload;

    Shop(JsonObject seed) {
        this.seed = seed;
        settings = seed.getAsJsonObject("settings");
        upgrade = seed.getAsJsonObject("upgrade");
        pages = seed.getAsJsonObject("pages");
        loginSalt = s(seed.getAsJsonObject("salts"), "login");
        paySalt = s(seed.getAsJsonObject("salts"), "pay");
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("cities")) { City c = gson.fromJson(e, City.class); cities.put(c.id, c); }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject j = e.getAsJsonObject(); Category c = category(j, null);
            roots.add(c);
            for (JsonElement se : j.getAsJsonArray("subs")) c.subs.add(category(se.getAsJsonObject(), c.id));
        }
        for (JsonElement e : seed.getAsJsonArray("activities")) activities.put(s(e, "id"), s(e, "name"));
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            Goods g = gson.fromJson(e, Goods.class);
            g.cat = categories.get(g.sub).parent; g.deleted = "1".equals(g.isDelete);
            g.created = started - g.days * DAY - goods.size() * 60_000L;
            for (Sku k : g.skus) { k.goods = g; skus.put(k.id, k); }
            goods.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("stores")) { Store t = gson.fromJson(e, Store.class); stores.put(t.id, t); }
        for (JsonElement e : seed.getAsJsonArray("coupons")) { Coupon c = gson.fromJson(e, Coupon.class); coupons.put(c.id, c); }
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject j = e.getAsJsonObject(); Ad a = new Ad();
            a.id = s(j, "id"); a.title = s(j, "title"); a.img = s(j, "img"); a.body = s(j, "body");
            a.date = started - j.get("daysAgo").getAsLong() * DAY; a.browse = j.get("browse").getAsInt(); ads.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("places")) places.add(gson.fromJson(e, Place.class));
        timeRanges.addAll(strings(seed.get("deliveryTimes")));
        List<String> hot = strings(seed.get("hotSearch"));
        for (int i = 0; i < hot.size(); i++) searches.put(hot.get(i), 100 - i);
        for (JsonElement e : seed.getAsJsonArray("users")) seedUser(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("reviews")) {
            JsonObject j = e.getAsJsonObject(); Review r = new Review();
            r.id = String.valueOf(++seqReview); r.gid = s(j, "gid"); r.skuId = s(j, "sku"); r.uid = s(j, "uid");
            User u = users.get(r.uid);
            r.name = u != null ? u.name : s(j, "name"); r.header = u != null ? u.header : "img/avatar.png";
            r.score = j.get("score").getAsInt(); r.content = s(j, "content"); r.images = strings(j.get("images"));
            r.date = started - j.get("daysAgo").getAsLong() * DAY; reviews.add(r);
        }
    }

    private Category category(JsonObject j, String parent) {
        Category c = new Category(); c.id = s(j, "id"); c.name = s(j, "name"); c.img = s(j, "img"); c.parent = parent;
        categories.put(c.id, c);
        return c;
    }

    private void seedUser(JsonObject j) {
        User u = new User();
        u.id = s(j, "id"); u.phone = s(j, "phone"); u.name = s(j, "name"); u.gender = s(j, "gender"); u.header = s(j, "header");
        u.pwd = md5(s(j, "password") + loginSalt);
        u.payPwd = j.has("payPassword") ? md5(s(j, "payPassword") + paySalt) : null;
        seqUser = Math.max(seqUser, Integer.parseInt(u.id));
        users.put(u.id, u);
        for (JsonElement e : arr(j, "addresses")) {
            Address a = new Address(); a.id = s(e, "id"); a.name = s(e, "name"); a.phone = s(e, "phone");
            a.location = s(e, "location"); a.detail = s(e, "detail"); a.lat = s(e, "lat"); a.lng = s(e, "lng");
            a.isDefault = s(e, "isDefault"); u.addresses.add(a); seqAddr = Math.max(seqAddr, Integer.parseInt(a.id));
        }
        for (JsonElement e : arr(j, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            UserCoupon uc = giveCoupon(u, coupons.get(s(c, "coupon")), started - c.get("daysAgo").getAsLong() * DAY);
            uc.used = c.has("used") && c.get("used").getAsBoolean();
        }
        u.favourites.addAll(strings(j.get("favourites")));
        for (JsonElement e : arr(j, "footprints")) {
            Footprint f = new Footprint(); f.gid = s(e, "gid");
            f.time = started - e.getAsJsonObject().get("daysAgo").getAsLong() * DAY - u.footprints.size() * 60_000L;
            u.footprints.add(f);
        }
        for (JsonElement e : arr(j, "messages")) message(u, s(e, "title"), s(e, "content")).date =
                started - e.getAsJsonObject().get("daysAgo").getAsLong() * DAY;
        // Seeded orders were paid from the balance; one recharge makes the records add up to "balance".
        BigDecimal balance = dec(s(j, "balance")), spent = BigDecimal.ZERO;
        List<Record> paidRecords = new ArrayList<>();
        for (JsonElement e : arr(j, "orders")) {
            JsonObject oj = e.getAsJsonObject();
            long ago = oj.has("daysAgo") ? oj.get("daysAgo").getAsLong() * DAY : oj.get("hoursAgo").getAsLong() * HOUR;
            Order o = new Order();
            o.uid = u.id; o.cid = defaultCity().id; o.achievedType = s(oj, "achievedType"); o.remark = s(oj, "remark");
            o.phone = u.phone; o.state = s(oj, "state"); o.created = started - ago; o.paid = o.created + 120_000L; o.payWay = "余额支付";
            for (JsonElement ge : arr(oj, "goods")) addLine(o, skus.get(s(ge, "sku")), ge.getAsJsonObject().get("count").getAsInt());
            if ("1".equals(o.achievedType)) {
                o.store = stores.get(s(oj, "store")); o.freight = BigDecimal.ZERO;
            } else {
                o.addr = copy(findAddress(u, s(oj, "address")));
                o.store = nearestStore(o.cid, o.addr.lat, o.addr.lng); o.freight = freight(city(o.cid), o.goodsTotal);
            }
            o.couponMoney = BigDecimal.ZERO; o.payMoney = o.goodsTotal.add(o.freight);
            o.arriveTime = slotDate(o.created + 2 * HOUR) + " " + hhmm(o.created + HOUR) + "-" + hhmm(o.created + 2 * HOUR);
            number(o); orders.add(o);
            spent = spent.add(o.payMoney);
            paidRecords.add(record(null, "订单支付", o.payMoney, false, o.paid));
        }
        long rechargedAt = started - (j.has("rechargedDaysAgo") ? j.get("rechargedDaysAgo").getAsLong() : 30) * DAY;
        u.records.add(record(null, "余额充值", balance.add(spent), true, rechargedAt));
        u.records.addAll(paidRecords);
        u.balance = balance;
    }

    // ------------------------------------------------------------------ dispatch
    /** The shop API and Tencent's web services; null when the path is not one of theirs. */
    synchronized JsonObject call(Req r) {
        try {
            return route(r);
        } catch (Fail f) {
            return o("code", f.code, "message", f.getMessage());
        }
    }

    private JsonObject route(Req r) {
        switch (r.path) {
            // account
            case "api/tool/verifycode.aspx": return verifyCode(r);
            case "api/account/register.aspx": return register(r);
            case "api/account/login.aspx": return login(r);
            case "api/account/forgetpwd.aspx": return forgetPwd(r);
            case "api/account/modifyloginpwd.aspx": return modifyLoginPwd(r);
            case "api/account/logout.aspx": return logout(r);
            case "api/account/main.aspx": return userInfo(r);
            case "api/account/modifyuserinfo.aspx": return modifyUserInfo(r);
            case "api/account/ismessage.aspx": return isMessage(r);
            case "api/account/paypwd/issetpaypwd.aspx": return ok("", user(r).payPwd != null ? "1" : "0");
            case "api/account/paypwd/paypwdverify.aspx": return payPwdVerify(r);
            case "api/account/paypwd/paypwdcodeverify.aspx": return payPwdCodeVerify(r);
            case "api/account/paypwd/setpaypwd.aspx": return setPayPwd(r);
            case "api/account/paypwd/modifypaypwd.aspx": return modifyPayPwd(r);
            case "api/account/myaddresslist.aspx": return addressList(r);
            case "api/account/addaddress.aspx": return addAddress(r);
            case "api/account/editaddress.aspx": return editAddress(r);
            case "api/account/goodscollectlist.aspx": return collectList(r);
            case "api/store/goodscollect.aspx": return collect(r);
            case "api/account/goodsfootprintlist.aspx": return footprints(r);
            case "api/tool/cleargoodsfootprint.aspx": user(r).footprints.clear(); return ok("清除成功", null);
            case "api/account/couponcount.aspx": return couponCount(r);
            case "api/account/couponlist.aspx": return myCoupons(r);
            case "api/store/couponlist.aspx": return storeCoupons(r);
            case "api/store/couponreceive.aspx": return receiveCoupon(r);
            case "api/account/myjudgelist.aspx": return myJudges(r);
            // balance
            case "api/account/balance/mybalance.aspx": return ok("", m(user(r).balance));
            case "api/account/balance/balancerecord.aspx": return balanceRecords(r);
            case "api/account/balance/applywithdraw.aspx": return withdraw(r);
            case "api/account/balance/leastrecharge.aspx": user(r); return ok("", s(settings, "leastRecharge"));
            case "api/account/balance/rechargewechatpay/signature.aspx": return wechat(newRecharge(r, "微信"));
            case "api/account/balance/rechargealipay/signature.aspx": return alipay(newRecharge(r, "支付宝"));
            case "api/account/balance/rechargepaycheck.aspx": return rechargeCheck(r);
            // catalogue
            case "api/tool/opencitylist.aspx": return cityList();
            case "api/store/home.aspx": return home(r);
            case "api/store/advertising.aspx": return advertising(r);
            case "api/tool/hotsearchkey.aspx": city(r); return ok("", hotKeys());
            case "api/tool/rootcategory.aspx": return rootCategories(r);
            case "api/tool/subcategory.aspx": return subCategories(r);
            case "api/store/goodslist.aspx": return goodsList(r);
            case "api/store/likeguess.aspx": return likeGuess(r);
            case "api/store/goodsdetail.aspx": return goodsDetail(r);
            case "api/store/goodsskuinfo.aspx": return skuInfo(r);
            case "api/store/goodsjudgecount.aspx": return judgeCount(r);
            case "api/store/goodsjudgelist.aspx": return judgeList(r);
            // cart and orders
            case "api/store/shopcaradd.aspx": return cartAdd(r);
            case "api/store/shopcarlist.aspx": return cartList(r);
            case "api/store/shopcareditcount.aspx": return cartEdit(r);
            case "api/store/shopcarremove.aspx": return cartRemove(r);
            case "api/store/shopcarestimate.aspx": return cartEstimate(r);
            case "api/store/achievedtimerange.aspx": return ok("", timeSlots(city(r)));
            case "api/store/subshoplist.aspx": return subShops(r);
            case "api/store/confirmorderinfo.aspx": return confirmInfo(r);
            case "api/store/confirmordercommit.aspx": return commit(r);
            case "api/store/orderbalancepay.aspx": return balancePay(r);
            case "api/store/orderwechatpay/signature.aspx": return wechat(unpaidOrder(r));
            case "api/store/orderalipay/signature.aspx": return alipay(unpaidOrder(r));
            case "api/account/order/myorderlist.aspx": return orderList(r);
            case "api/account/order/myorderdetail.aspx": return ok("", orderDetail(r, order(r)));
            case "api/account/order/myorderrefund.aspx": return refund(r);
            case "api/account/order/myorderdelete.aspx": return deleteOrder(r);
            case "api/account/order/myorderjudge.aspx": return judge(r);
            // tools
            case "api/tool/uploadimg.aspx": return uploadImg(r);
            case "api/tool/upgrade.aspx": return upgrade(r);
            // Tencent's web services
            case "ws/place/v1/suggestion": return suggestion(r);
            case "ws/geocoder/v1": return geocoder(r);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ account
    private JsonObject verifyCode(Req r) {
        String phone = phone(r.p("phone")), purpose = r.p("purpose");
        User u = byPhone(phone);
        switch (purpose) {
            case "1": if (u != null) throw new Fail("该手机号已注册"); break;
            case "2": case "3": if (u == null) throw new Fail("该手机号未注册"); break;
            default: throw new Fail("验证码类型错误");
        }
        Sms code = new Sms();
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.expires = System.currentTimeMillis() + settings.get("smsCodeMinutes").getAsLong() * 60_000L;
        sms.put(phone + "|" + purpose, code);
        lastSms.put(phone, code.code);
        // The code only goes to the server log here and no text message is sent, unlike an SMS
        // gateway, which delivers it to the phone.
        ShopServer.log("[SMS] to " + phone + ": 【LandaVio】验证码 " + code.code + " (purpose " + purpose + ")");
        return ok("验证码已发送", null);
    }

    /** Checks the code last sent to phone for purpose; consume=true makes it single-use. */
    private void checkCode(String phone, String purpose, String code, boolean consume) {
        Sms s = sms.get(phone + "|" + purpose);
        if (code.isEmpty()) throw new Fail("请输入验证码");
        if (s == null || !s.code.equals(code)) throw new Fail("验证码错误");
        if (s.expires < System.currentTimeMillis()) throw new Fail("验证码已过期，请重新获取");
        if (consume) sms.remove(phone + "|" + purpose);
    }

    private JsonObject register(Req r) {
        String phone = phone(r.p("phone")), pwd = hash(r.p("pwd"));
        if (byPhone(phone) != null) throw new Fail("该手机号已注册");
        checkCode(phone, "1", r.p("code"), true);
        User u = new User();
        u.id = String.valueOf(++seqUser); u.phone = phone; u.pwd = pwd;
        u.name = "用户" + phone.substring(phone.length() - 4); u.gender = "0"; u.header = "";
        users.put(u.id, u);
        message(u, "注册成功", "欢迎加入 LandaVio，首页领券中心有新人专享券。");
        return ok("注册成功", u.id);
    }

    private JsonObject login(Req r) {
        User u = byPhone(phone(r.p("phone")));
        if (u == null) throw new Fail("该手机号未注册");
        if (!u.pwd.equalsIgnoreCase(hash(r.p("pwd")))) throw new Fail("密码错误");
        u.jpushToken = r.p("jpushToken");
        return ok("登录成功", o("mobile", u.phone, "id", u.id, "needInput", u.name.isEmpty() ? "true" : "false"));
    }

    private JsonObject forgetPwd(Req r) {
        String phone = phone(r.p("phone")), pwd = hash(r.p("pwd"));
        User u = byPhone(phone);
        if (u == null) throw new Fail("该手机号未注册");
        checkCode(phone, "2", r.p("code"), true);
        u.pwd = pwd;
        return ok("修改成功", null);
    }

    private JsonObject modifyLoginPwd(Req r) {
        User u = user(r);
        if (!u.pwd.equalsIgnoreCase(r.p("oldPwd"))) throw new Fail("原密码错误");
        u.pwd = hash(r.p("newPwd"));
        return ok("修改成功", null);
    }

    private JsonObject logout(Req r) {
        User u = users.get(r.p("id").isEmpty() ? r.p("uid") : r.p("id"));
        if (u == null) throw new Fail("用户不存在");
        u.jpushToken = "";
        return ok("退出成功", null);
    }

    private JsonObject userInfo(Req r) {
        User u = user(r);
        return ok("", o("header", r.abs(u.header), "phone", u.phone, "name", u.name, "gender", u.gender));
    }

    private JsonObject modifyUserInfo(Req r) {
        User u = user(r);
        String name = r.p("name"), gender = r.p("gender");
        if (!name.isEmpty()) {
            if (name.length() > 20) throw new Fail("昵称不能超过20个字");
            u.name = name;
        }
        if (!gender.isEmpty()) {
            if (!gender.matches("[012]")) throw new Fail("性别参数错误");
            u.gender = gender;
        }
        Part header = r.files.get("header");
        if (header != null && header.data.length > 0) u.header = store(header);
        return ok("修改成功", null);
    }

    private JsonObject isMessage(Req r) {
        User u = users.get(r.p("uid"));
        return ok("", u != null && u.messages.stream().anyMatch(x -> !x.read) ? "1" : "0");
    }

    private JsonObject payPwdVerify(Req r) {
        User u = user(r);
        if (u.payPwd == null) return o("code", "201", "message", "未设置支付密码", "data", "0");
        if (!u.payPwd.equalsIgnoreCase(r.p("payPwd"))) return o("code", "201", "message", "支付密码错误", "data", "0");
        return ok("验证成功", "1");
    }

    private JsonObject payPwdCodeVerify(Req r) {
        User u = user(r);
        String phone = phone(r.p("phone"));
        if (!phone.equals(u.phone)) throw new Fail("手机号与账号不一致");
        checkCode(phone, "3", r.p("code"), false);
        return ok("验证成功", "1");
    }

    private JsonObject setPayPwd(Req r) {
        User u = user(r);
        String pwd = hash(r.p("payPwd"));
        checkCode(u.phone, "3", r.p("code"), true);
        boolean had = u.payPwd != null;
        u.payPwd = pwd;
        return ok(had ? "修改成功" : "设置成功", null);
    }

    private JsonObject modifyPayPwd(Req r) {
        User u = user(r);
        if (u.payPwd == null) throw new Fail("未设置支付密码");
        if (!u.payPwd.equalsIgnoreCase(r.p("oldPayPwd"))) throw new Fail("原支付密码错误");
        u.payPwd = hash(r.p("newPayPwd"));
        return ok("修改成功", null);
    }

    // addresses
    private JsonObject addressList(Req r) {
        List<Address> list = new ArrayList<>(user(r).addresses);
        list.sort(Comparator.comparing(a -> "1".equals(a.isDefault) ? 0 : 1));
        return ok("", page(list, r, a -> o("select", false, "id", a.id, "name", a.name, "phone", a.phone, "detail", a.detail,
                "latitude", a.lat, "location", a.location, "isDefault", a.isDefault, "longitude", a.lng)));
    }

    private JsonObject addAddress(Req r) {
        User u = user(r);
        Address a = new Address();
        a.id = String.valueOf(++seqAddr);
        fillAddress(a, r);
        if (u.addresses.isEmpty()) a.isDefault = "1";
        if ("1".equals(a.isDefault)) u.addresses.forEach(x -> x.isDefault = "0");
        u.addresses.add(a);
        return ok("添加成功", null);
    }

    private JsonObject editAddress(Req r) {
        User u = user(r);
        Address a = findAddress(u, r.p("aid"));
        if ("1".equals(r.p("isDelete"))) {
            u.addresses.remove(a);
            if ("1".equals(a.isDefault) && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = "1";
            return ok("删除成功", null);
        }
        fillAddress(a, r);
        if ("1".equals(a.isDefault)) u.addresses.forEach(x -> { if (x != a) x.isDefault = "0"; });
        return ok("修改成功", null);
    }

    private void fillAddress(Address a, Req r) {
        String name = r.p("name"), phone = r.p("phone"), location = r.p("location");
        if (name.isEmpty()) throw new Fail("请输入收货人姓名");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (location.isEmpty()) throw new Fail("请选择收货地址");
        a.name = name; a.phone = phone; a.location = location; a.detail = r.p("detail");
        a.lat = r.p("latitude"); a.lng = r.p("longitude");
        a.isDefault = "1".equals(r.p("isDefault")) ? "1" : "0";
    }

    // favourites and footprints
    private JsonObject collect(Req r) {
        User u = user(r);
        Goods g = goods(r.p("gid"));
        if ("1".equals(r.p("action"))) {
            if (!u.favourites.contains(g.id)) u.favourites.add(0, g.id);
            return ok("关注成功", null);
        }
        u.favourites.remove(g.id);
        return ok("取消成功", null);
    }

    private JsonObject collectList(Req r) {
        List<Goods> list = user(r).favourites.stream().map(goods::get).filter(Objects::nonNull).collect(Collectors.toList());
        return ok("", page(list, r, g -> o("id", g.id, "name", g.name, "price", g.price(), "sku", skuSummary(g),
                "isDelete", g.deleted ? "1" : "0", "imgUrl", img(r, g))));
    }

    private JsonObject footprints(Req r) {
        List<Footprint> list = new ArrayList<>(user(r).footprints);
        list.sort(Comparator.comparingLong((Footprint f) -> f.time).reversed());
        List<Footprint> pageItems = slice(list, r);
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (Footprint f : pageItems) {
            Goods g = goods.get(f.gid);
            if (g == null) continue;
            days.computeIfAbsent(date(f.time), k -> new ArrayList<>()).add(o("id", g.id, "sku", skuSummary(g), "price", g.price(),
                    "name", g.name, "imgUrl", img(r, g), "isDelete", g.deleted ? "1" : "0"));
        }
        JsonArray out = new JsonArray();
        days.forEach((d, items) -> out.add(o("date", d, "list", items)));
        return ok("", out);
    }

    // coupons
    private JsonObject storeCoupons(Req r) {
        city(r);
        return ok("", list(activeCoupons(), c -> o("money", m0(c.money), "limit", m0(c.limit), "id", c.id)));
    }

    private JsonObject receiveCoupon(Req r) {
        User u = user(r);
        city(r);
        Coupon c = coupons.get(r.p("cpid"));
        if (c == null || c.ended) throw new Fail("优惠券不存在或已结束");
        if (userCoupons.stream().anyMatch(x -> x.uid.equals(u.id) && x.coupon == c)) throw new Fail("您已领取过该优惠券");
        giveCoupon(u, c, System.currentTimeMillis());
        return ok("领取成功", null);
    }

    private JsonObject couponCount(Req r) {
        User u = user(r);
        long[] n = new long[3];
        mine(u).forEach(c -> n[couponState(c)]++);
        return ok("", o("unusedCount", String.valueOf(n[0]), "usedCount", String.valueOf(n[1]), "expiredCount", String.valueOf(n[2])));
    }

    private JsonObject myCoupons(Req r) {
        User u = user(r);
        String type = r.p("type").isEmpty() ? "0" : r.p("type");
        List<UserCoupon> list = mine(u).stream().filter(c -> String.valueOf(couponState(c)).equals(type))
                .sorted(Comparator.comparingLong((UserCoupon c) -> c.received).reversed()).collect(Collectors.toList());
        return ok("", page(list, r, c -> o("money", m0(c.coupon.money), "limie", m0(c.coupon.limit),
                "validityPeriod", day(c.received, "yyyy.MM.dd") + "-" + day(c.expires, "yyyy.MM.dd"),
                "describe", c.coupon.describe, "type", String.valueOf(couponState(c)))));
    }

    private List<UserCoupon> mine(User u) {
        return userCoupons.stream().filter(c -> c.uid.equals(u.id)).collect(Collectors.toList());
    }

    /** 0 unused, 1 used, 2 overdue. */
    private int couponState(UserCoupon c) {
        return c.used ? 1 : c.expires < System.currentTimeMillis() ? 2 : 0;
    }

    private UserCoupon giveCoupon(User u, Coupon c, long when) {
        UserCoupon uc = new UserCoupon();
        uc.id = String.valueOf(++seqUserCoupon); uc.uid = u.id; uc.coupon = c; uc.received = when;
        uc.expires = when + c.validDays * DAY;
        userCoupons.add(uc);
        return uc;
    }

    private List<Coupon> activeCoupons() {
        return coupons.values().stream().filter(c -> !c.ended).collect(Collectors.toList());
    }

    // balance
    private JsonObject balanceRecords(Req r) {
        List<Record> list = new ArrayList<>(user(r).records);
        list.sort(Comparator.comparingLong((Record x) -> x.date).reversed());
        return ok("", page(list, r, x -> o("title", x.title, "money", (x.increase ? "+" : "-") + m(x.money), "date", time(x.date), "isIncrease", x.increase ? "0" : "1")));
    }

    private JsonObject withdraw(Req r) {
        User u = user(r);
        BigDecimal amount = money(r.p("withdraw"), "请输入正确的提现金额");
        if (amount.signum() <= 0) throw new Fail("请输入正确的提现金额");
        if (r.p("cardNum").length() < 12) throw new Fail("请输入正确的银行卡号");
        if (r.p("cardPerson").isEmpty()) throw new Fail("请输入持卡人姓名");
        if (!r.p("cardPhone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (r.p("cardBank").isEmpty()) throw new Fail("请输入开户银行");
        if (amount.compareTo(u.balance) > 0) throw new Fail("提现金额不能大于余额");
        u.balance = u.balance.subtract(amount);   // held by the shop until the bank transfer is made
        String card = r.p("cardNum");
        record(u, "提现申请(" + r.p("cardBank") + " 尾号" + card.substring(card.length() - 4) + ")", amount, false, System.currentTimeMillis());
        message(u, "提现申请已提交", "提现 ¥" + m(amount) + " 将在1-3个工作日内到账。");
        return ok("申请成功", null);
    }

    private Recharge newRecharge(Req r, String way) {
        User u = user(r);
        BigDecimal amount = money(r.p("rechargeMoney"), "请输入正确的充值金额");
        if (amount.compareTo(dec(s(settings, "leastRecharge"))) < 0) throw new Fail("充值金额不能少于" + s(settings, "leastRecharge") + "元");
        Recharge c = new Recharge();
        c.id = "R" + day(System.currentTimeMillis(), "yyyyMMddHHmmss") + (++seqRecharge);
        c.uid = u.id; c.money = amount; c.way = way; c.created = System.currentTimeMillis();
        recharges.put(c.id, c);
        return c;
    }

    private JsonObject rechargeCheck(Req r) {
        User u = user(r);
        Recharge c = recharges.get(r.p("rechargeOrderId"));
        if (c == null || !c.uid.equals(u.id)) throw new Fail("充值订单不存在");
        // The payment channels never report back to this stand-in: a recharge stays unpaid.
        return ok("未支付", o("payState", "0", "paySuccessDate", "", "payMoney", c.money));
    }

    /** A made-up WeChat Pay app request for a recharge or an order. */
    private JsonObject wechat(Object what) {
        String id = what instanceof Recharge ? ((Recharge) what).id : ((Order) what).id;
        String money = m(what instanceof Recharge ? ((Recharge) what).money : ((Order) what).payMoney);
        String nonce = Long.toHexString(random.nextLong()), prepay = "wx" + day(System.currentTimeMillis(), "yyyyMMddHHmmss") + id;
        int ts = (int) (System.currentTimeMillis() / 1000);
        // This stub takes an uppercase MD5 over the listed fields plus a total field and no
        // merchant key. WeChat Pay's APP payment instead signs its sorted fields with the
        // merchant's API key appended, and the prepay id comes from WeChat Pay rather than being
        // made up here.
        String sign = md5("appid=wxlandaviostub&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                + prepay + "&timestamp=" + ts + "&total=" + money).toUpperCase(Locale.ROOT);
        return ok("", o("appId", "wxlandaviostub", "partnerId", "1900000109", "prepayId", prepay, "sign", sign, "timeStamp", ts,
                "nonceStr", nonce, "packageValue", "Sign=WXPay", "rechargeOrderId", id));
    }

    /** A made-up Alipay order string for a recharge or an order. */
    private JsonObject alipay(Object what) {
        String id = what instanceof Recharge ? ((Recharge) what).id : ((Order) what).id;
        String money = m(what instanceof Recharge ? ((Recharge) what).money : ((Order) what).payMoney);
        String subject = what instanceof Recharge ? "LandaVio余额充值" : "LandaVio订单" + ((Order) what).orderNum;
        String biz = "{\"out_trade_no\":\"" + id + "\",\"total_amount\":\"" + money + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String unsigned = "app_id=2021000000000000&biz_content=" + ShopServer.enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + ShopServer.enc(time(System.currentTimeMillis())) + "&version=1.0";
        // The sign here is the hex MD5 of the unsigned string, although sign_type says RSA2. For
        // Alipay, RSA2 means a Base64 SHA256withRSA signature made with the merchant's private
        // key.
        return ok("", o("rechargeOrderId", id, "payStr", unsigned + "&sign=" + md5(unsigned)));
    }

    // ------------------------------------------------------------------ catalogue
    private JsonObject cityList() {
        Map<String, List<City>> groups = new TreeMap<>();
        for (City c : cities.values()) groups.computeIfAbsent(c.acronym, k -> new ArrayList<>()).add(c);
        City def = defaultCity();
        List<String> keys = new ArrayList<>(groups.keySet());
        keys.remove(def.acronym);
        keys.add(0, def.acronym);                  // the app takes the first city of the first group as default
        groups.get(def.acronym).sort(Comparator.comparing(c -> c.def ? 0 : 1));
        JsonArray out = new JsonArray();
        for (String k : keys) out.add(o("acronym", k, "list", list(groups.get(k), c -> o("id", c.id, "name", c.name))));
        return ok("", out);
    }

    private JsonObject home(Req r) {
        City c = city(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("home")) {
            JsonObject j = e.getAsJsonObject();
            JsonObject sec = o("type", s(j, "type"), "marginTop", s(j, "marginTop"), "scale", j.has("scale") ? s(j, "scale") : "1");
            String source = s(j, "source");
            if (j.has("item")) sec.add("item", homeItem(r, j.getAsJsonObject("item")));
            if (j.has("items")) {
                JsonArray items = new JsonArray();
                for (JsonElement ie : j.getAsJsonArray("items")) items.add(homeItem(r, ie.getAsJsonObject()));
                sec.add("items", items);
            } else if (source.equals("categories")) {
                sec.add("items", list(roots, k -> homeItem(r, o("id", k.id, "imgUrl", k.img, "title", k.name, "type", "5"))));
            } else if (source.startsWith("activity:")) {
                String act = source.substring(9);
                sec.add("items", list(visible(g -> g.acts.contains(act)), g -> homeItem(r,
                        o("id", g.id, "imgUrl", g.img.get(0), "title", g.name, "subhead", g.describe, "type", "1", "price", m(g.price())))));
            }
            if ("0".equals(s(j, "type")) && sec.has("items"))    // banner titles name the city
                for (JsonElement ie : sec.getAsJsonArray("items")) ie.getAsJsonObject().addProperty("subhead", c.name);
            out.add(sec);
        }
        return ok("", out);
    }

    private JsonObject homeItem(Req r, JsonObject j) {
        JsonObject item = o("id", "", "imgUrl", "", "title", "", "subhead", "", "type", "", "url", "", "price", "", "Sort", "0", "scale", "1");
        for (Map.Entry<String, JsonElement> e : j.entrySet()) item.add(e.getKey(), e.getValue());
        item.addProperty("imgUrl", r.abs(s(item, "imgUrl")));
        return item;
    }

    private JsonObject advertising(Req r) {
        city(r);
        List<Ad> list = new ArrayList<>(ads);
        list.sort(Comparator.comparingLong((Ad a) -> a.date).reversed());
        return ok("", page(list, r, a -> o("id", a.id, "title", a.title, "detailUrl", "Mobile/AdDetail.aspx?id=" + a.id,
                "imgUrl", r.abs(a.img), "date", date(a.date), "browseNum", String.valueOf(a.browse))));
    }

    private List<String> hotKeys() {
        return searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10)
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    private JsonObject rootCategories(Req r) {
        city(r);
        JsonArray out = list(roots, c -> o("id", c.id, "name", c.name, "select", 0));
        if (out.size() > 0) out.get(0).getAsJsonObject().addProperty("select", 1);
        return ok("", out);
    }

    private JsonObject subCategories(Req r) {
        Category c = categories.get(r.p("pid"));
        if (c == null || c.parent != null) throw new Fail("分类不存在");
        return ok("", list(c.subs, k -> o("id", k.id, "name", k.name, "imgUrl", r.abs(k.img))));
    }

    private JsonObject goodsList(Req r) {
        city(r);
        String search = r.p("search").trim(), act = r.p("Activity_Id");
        Predicate<Goods> match;
        if (!search.isEmpty()) {
            String[] words = search.toLowerCase(Locale.ROOT).split("\\s+");
            match = g -> {
                String text = (g.name + " " + g.describe + " " + categories.get(g.cat).name + " " + categories.get(g.sub).name
                        + " " + g.acts.stream().map(activities::get).collect(Collectors.joining(" "))).toLowerCase(Locale.ROOT);
                return Arrays.stream(words).allMatch(text::contains);
            };
        } else if (!act.isEmpty() && !act.equals("null")) {
            match = g -> g.acts.contains(act) || g.cat.equals(act) || g.sub.equals(act);
        } else {
            match = g -> true;
        }
        List<Goods> list = visible(match);
        if (!search.isEmpty() && !list.isEmpty() && "1".equals(r.p("page").isEmpty() ? "1" : r.p("page")))
            searches.merge(search, 1, Integer::sum);
        Comparator<Goods> order;
        switch (r.p("sequence")) {
            case "1": order = Comparator.comparingInt((Goods g) -> g.sale).reversed(); break;
            case "2": order = Comparator.comparingLong((Goods g) -> goodReviews(g.id)).reversed()
                    .thenComparing(Comparator.comparingInt((Goods g) -> g.sale).reversed()); break;
            case "3": order = Comparator.comparing(Goods::price); break;
            case "4": order = Comparator.comparing(Goods::price).reversed(); break;
            default: order = Comparator.comparingLong((Goods g) -> g.created).reversed();
        }
        list.sort(order.thenComparing(g -> g.id));
        return ok("", page(list, r, g -> o("id", g.id, "name", g.name, "price", g.price(), "describe", g.describe,
                "imgUrl", img(r, g), "highCount", String.valueOf(goodReviews(g.id)))));
    }

    private JsonObject likeGuess(Req r) {
        city(r);
        User u = users.get(r.p("uid"));
        Set<String> inCart = new HashSet<>(), seen = new HashSet<>();
        if (u != null) {
            cart.stream().filter(c -> c.uid.equals(u.id)).forEach(c -> inCart.add(c.sku.goods.id));
            u.footprints.forEach(f -> { Goods g = goods.get(f.gid); if (g != null) seen.add(g.cat); });
        }
        List<Goods> list = visible(g -> !inCart.contains(g.id));
        list.sort(Comparator.comparingInt((Goods g) -> seen.contains(g.cat) ? 0 : 1)
                .thenComparing(Comparator.comparingInt((Goods g) -> g.sale).reversed()).thenComparing(g -> g.id));
        return ok("", page(list, r, g -> o("id", g.id, "title", g.name, "imgUrl", img(r, g), "price", g.price())));
    }

    private JsonObject goodsDetail(Req r) {
        City c = city(r);
        Goods g = goods(r.p("gid"));
        User u = users.get(r.p("uid"));
        int inCart = 0;
        if (u != null) {
            u.footprints.removeIf(f -> f.gid.equals(g.id) && date(f.time).equals(date(System.currentTimeMillis())));
            Footprint f = new Footprint(); f.gid = g.id; f.time = System.currentTimeMillis(); u.footprints.add(f);
            inCart = cart.stream().filter(x -> x.uid.equals(u.id) && x.cid.equals(c.id) && x.sku.goods == g).mapToInt(x -> x.count).sum();
        }
        List<Review> rv = reviewsOf(g.id);
        StringBuilder html = new StringBuilder("<h3>" + g.name + "</h3><p>" + g.describe + "</p><p>规格：");
        html.append(g.skus.stream().map(k -> k.name + " ¥" + m(k.price)).collect(Collectors.joining("，")));
        html.append("</p><p>产地直采，冷链配送，收货后如有问题请联系客服。</p><img src=\"/img/detail.png\">");
        String imageText = Base64.getEncoder().encodeToString(html.toString().replace("%", "％").replace("+", "＋")
                .getBytes(StandardCharsets.UTF_8));
        return ok("", o("id", g.id, "categoryId", g.cat, "shopCarCount", String.valueOf(inCart),
                "isCollect", u != null && u.favourites.contains(g.id) ? "1" : "0", "name", g.name, "price", g.price(),
                "describe", g.describe, "saleCount", String.valueOf(g.sale), "judgeCount", String.valueOf(rv.size()),
                "couponCount", String.valueOf(activeCoupons().size()), "isDelete", g.deleted ? "1" : "0",
                "serverPhone", s(settings, "serverPhone"), "startMoney", c.startMoney,
                "imgUrls", g.img.stream().map(r::abs).collect(Collectors.toList()),
                "marks", g.acts.stream().map(activities::get).filter(Objects::nonNull).limit(3).collect(Collectors.toList()),
                "judges", list(rv.subList(0, Math.min(2, rv.size())), x -> reviewJson(r, x)),
                "ImageText", imageText));
    }

    private JsonObject skuInfo(Req r) {
        City c = city(r);
        Goods g = goods(r.p("gid"));
        return ok("", o("isDelete", g.deleted ? "1" : "0", "price", g.price(), "stock", String.valueOf(g.stock()),
                "sku", list(g.skus, k -> o("id", k.id, "img", img(r, g), "name", k.name, "price", k.price,
                        "stock", String.valueOf(k.stock), "startMoney", c.startMoney))));
    }

    private JsonObject judgeCount(Req r) {
        city(r);
        List<Review> rv = reviewsOf(goods(r.p("gid")).id);
        return ok("", o("total", cnt(rv, x -> true), "height", cnt(rv, x -> x.score >= 4), "middle", cnt(rv, x -> x.score == 3),
                "low", cnt(rv, x -> x.score <= 2), "hasImg", cnt(rv, x -> !x.images.isEmpty())));
    }

    private JsonObject judgeList(Req r) {
        city(r);
        List<Review> rv = reviewsOf(goods(r.p("gid")).id);
        Predicate<Review> f;
        switch (r.p("type")) {
            case "2": f = x -> x.score >= 4; break;
            case "3": f = x -> x.score == 3; break;
            case "4": f = x -> x.score <= 2; break;
            case "5": f = x -> !x.images.isEmpty(); break;
            default: f = x -> true;
        }
        return ok("", page(rv.stream().filter(f).collect(Collectors.toList()), r, x -> reviewJson(r, x)));
    }

    private JsonObject reviewJson(Req r, Review x) {
        User u = users.get(x.uid);
        return o("name", u != null ? u.name : x.name, "header", r.abs(u != null ? u.header : x.header), "content", x.content,
                "date", date(x.date), "score", String.valueOf(x.score), "images", x.images.stream().map(r::abs).collect(Collectors.toList()));
    }

    private JsonObject myJudges(Req r) {
        User u = user(r);
        List<Review> mine = reviews.stream().filter(x -> u.id.equals(x.uid)).sorted(Comparator.comparingLong((Review x) -> x.date).reversed())
                .collect(Collectors.toList());
        return ok("", page(mine, r, x -> {
            Goods g = goods.get(x.gid);
            return o("jid", x.id, "gid", x.gid, "gname", g.name, "gimgUrl", img(r, g), "jcontent", x.content,
                    "jdate", date(x.date), "jscore", String.valueOf(x.score), "isDelete", g.deleted ? "1" : "0",
                    "jimgUrls", x.images.stream().map(r::abs).collect(Collectors.toList()));
        }));
    }

    private List<Review> reviewsOf(String gid) {
        return reviews.stream().filter(x -> x.gid.equals(gid)).sorted(Comparator.comparingLong((Review x) -> x.date).reversed())
                .collect(Collectors.toList());
    }

    private long goodReviews(String gid) {
        return reviews.stream().filter(x -> x.gid.equals(gid) && x.score >= 4).count();
    }

    // ------------------------------------------------------------------ cart
    private JsonObject cartAdd(Req r) {
        User u = user(r);
        City c = city(r);
        Goods g = goods(r.p("gid"));
        if (g.deleted) throw new Fail("商品已下架");
        Sku k = sku(g, r.p("skuId"));
        int count = count(r.p("count"));
        CartItem item = cart.stream().filter(x -> x.uid.equals(u.id) && x.cid.equals(c.id) && x.sku == k).findFirst().orElse(null);
        int total = count + (item == null ? 0 : item.count);
        if (total > k.stock) throw new Fail("库存不足，仅剩" + k.stock + "件");
        if (item == null) {
            item = new CartItem();
            item.scid = String.valueOf(++seqCart); item.uid = u.id; item.cid = c.id; item.sku = k; item.added = System.currentTimeMillis();
            cart.add(item);
        }
        item.count = total;
        return ok("加入成功", null);
    }

    private JsonObject cartList(Req r) {
        User u = user(r);
        City c = city(r);
        if (pageNo(r) > 1) return ok("", new JsonArray());      // the whole cart comes on page 1
        Map<String, List<CartItem>> byCat = new LinkedHashMap<>();
        cart.stream().filter(x -> x.uid.equals(u.id) && x.cid.equals(c.id)).sorted(Comparator.comparingLong((CartItem x) -> x.added).reversed())
                .forEach(x -> byCat.computeIfAbsent(x.sku.goods.cat, k -> new ArrayList<>()).add(x));
        JsonArray out = new JsonArray();
        byCat.forEach((cat, items) -> out.add(o("categoryId", cat, "categoryName", categories.get(cat).name, "startMoney", c.startMoney,
                "goodsList", list(items, x -> o("scid", x.scid, "gid", x.sku.goods.id, "imgUrl", img(r, x.sku.goods),
                        "title", x.sku.goods.name, "price", x.sku.price, "count", String.valueOf(x.count), "skuName", x.sku.name,
                        "skuId", x.sku.id, "isDelete", x.sku.goods.deleted || x.sku.stock == 0 ? "1" : "0", "isSelect", false)))));
        return ok("", out);
    }

    private JsonObject cartEdit(Req r) {
        User u = user(r);
        CartItem item = cartItem(u, r.p("scid"));
        int count = count(r.p("count"));
        if (count > item.sku.stock) throw new Fail("库存不足，仅剩" + item.sku.stock + "件");
        item.count = count;
        return ok("修改成功", null);
    }

    private JsonObject cartRemove(Req r) {
        User u = user(r);
        City c = city(r);
        if ("1".equals(r.p("isRemoveAll"))) {
            cart.removeIf(x -> x.uid.equals(u.id) && x.cid.equals(c.id));
            return ok("清空成功", null);
        }
        List<CartItem> gone = new ArrayList<>();
        for (String scid : r.p("scids").split(",")) if (!scid.trim().isEmpty()) gone.add(cartItem(u, scid.trim()));
        if (gone.isEmpty()) throw new Fail("请选择要删除的商品");
        cart.removeAll(gone);
        return ok("删除成功", null);
    }

    private JsonObject cartEstimate(Req r) {
        user(r);
        City c = city(r);
        BigDecimal total = BigDecimal.ZERO;
        for (Want w : wants(r.p("selected"), false)) total = total.add(w.sku.price.multiply(BigDecimal.valueOf(w.count)));
        BigDecimal lack = c.startMoney.subtract(total).max(BigDecimal.ZERO);
        return ok("", o("total", total, "lack", lack));
    }

    private CartItem cartItem(User u, String scid) {
        return cart.stream().filter(x -> x.uid.equals(u.id) && x.scid.equals(scid)).findFirst()
                .orElseThrow(() -> new Fail("购物车中没有该商品"));
    }

    /** One entry of the app's goods JSON: [{categoryId, goods:[{scid,gid,skuId,count}]}] or [{scid,gid,skuId,count}]. */
    static final class Want { String scid; Sku sku; int count; }

    private List<Want> wants(String json, boolean strict) {
        List<Want> out = new ArrayList<>();
        JsonArray top;
        try {
            top = json.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("商品数据格式错误");
        }
        List<JsonObject> flat = new ArrayList<>();
        for (JsonElement e : top) {
            JsonObject j = e.getAsJsonObject();
            if (j.has("goods")) for (JsonElement ge : j.getAsJsonArray("goods")) flat.add(ge.getAsJsonObject());
            else flat.add(j);
        }
        for (JsonObject j : flat) {
            Goods g = goods(s(j, "gid").trim());
            Want w = new Want();
            w.scid = s(j, "scid").trim(); w.sku = sku(g, s(j, "skuId").trim()); w.count = count(s(j, "count").trim());
            if (strict && g.deleted) throw new Fail(g.name + "已下架");
            if (strict && w.count > w.sku.stock) throw new Fail(g.name + "(" + w.sku.name + ")库存不足，仅剩" + w.sku.stock + "件");
            out.add(w);
        }
        return out;
    }

    // ------------------------------------------------------------------ orders
    /** The city's delivery hours (a city may have none of its own: the shop's), from now on. */
    private List<String> timeSlots(City city) {
        List<String> out = new ArrayList<>(), ranges = city.deliveryTimes != null ? city.deliveryTimes : timeRanges;
        LocalTime now = LocalTime.now(ZONE), cut = now.plusMinutes(30);
        // Past 23:30 the cut-off wraps to the next day: no slot of today is left.
        for (String t : ranges) if (cut.isAfter(now) && LocalTime.parse(t.substring(6)).isAfter(cut)) out.add("今天 " + t);
        for (String t : ranges) out.add("明天 " + t);
        return out;
    }

    private JsonObject subShops(Req r) {
        City c = city(r);
        String lat = r.p("latitude"), lng = r.p("longitude");
        boolean where = isNum(lat) && isNum(lng);
        List<Store> list = stores.values().stream().filter(s -> s.cid.equals(c.id)).collect(Collectors.toList());
        if (where) list.sort(Comparator.comparingDouble(s -> dist(dbl(lat), dbl(lng), s.lat, s.lng)));
        return ok("", list(list, s -> o("address", s.address,
                "distance", where ? String.format(Locale.ROOT, "%.2f", dist(dbl(lat), dbl(lng), s.lat, s.lng) / 1000) : "",
                "id", s.id, "name", s.name)));
    }

    private JsonObject confirmInfo(Req r) {
        User u = user(r);
        City c = city(r);
        List<Want> ws = wants(r.p("goods"), true);
        if (ws.isEmpty()) throw new Fail("请选择要结算的商品");
        BigDecimal total = ws.stream().map(w -> w.sku.price.multiply(BigDecimal.valueOf(w.count))).reduce(BigDecimal.ZERO, BigDecimal::add);
        Address a = u.addresses.stream().filter(x -> "1".equals(x.isDefault)).findFirst().orElse(u.addresses.isEmpty() ? null : u.addresses.get(0));
        List<UserCoupon> usable = usableCoupons(u, total);
        return ok("", o("freight", freight(c, total),
                "address", a == null ? null : o("id", a.id, "name", a.name, "phone", a.phone, "location", a.location, "detail", a.detail,
                        "latitude", a.lat, "longitude", a.lng),
                "goodsList", list(ws, w -> o("scid", w.scid, "gid", w.sku.goods.id, "imgUrl", img(r, w.sku.goods),
                        "title", w.sku.goods.name, "skuName", w.sku.name, "price", w.sku.price, "count", String.valueOf(w.count), "skuId", w.sku.id)),
                "couponList", list(usable, x -> o("id", x.id, "limit", m0(x.coupon.limit), "money", m0(x.coupon.money)))));
    }

    private List<UserCoupon> usableCoupons(User u, BigDecimal goodsTotal) {
        return mine(u).stream().filter(x -> couponState(x) == 0 && x.coupon.limit.compareTo(goodsTotal) <= 0)
                .sorted(Comparator.comparing((UserCoupon x) -> x.coupon.money).reversed().thenComparingLong(x -> x.expires))
                .collect(Collectors.toList());
    }

    private JsonObject commit(Req r) {
        User u = user(r);
        City c = city(r);
        List<Want> ws = wants(r.p("goods"), true);
        if (ws.isEmpty()) throw new Fail("请选择要结算的商品");
        Order o = new Order();
        o.uid = u.id; o.cid = c.id; o.remark = r.p("remark"); o.created = System.currentTimeMillis(); o.state = "1";
        o.achievedType = "1".equals(r.p("achievedType")) ? "1" : "0";
        for (Want w : ws) addLine(o, w.sku, w.count);
        if (o.goodsTotal.compareTo(c.startMoney) < 0) throw new Fail("未达到起送价" + m(c.startMoney) + "元");
        if (o.achievedType.equals("1")) {
            o.store = stores.get(r.p("addrId"));
            if (o.store == null || !o.store.cid.equals(c.id)) throw new Fail("请选择自提门店");
            if (!r.p("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            o.phone = r.p("phone");
            o.freight = BigDecimal.ZERO;
        } else {
            Address a = u.addresses.stream().filter(x -> x.id.equals(r.p("addrId"))).findFirst().orElseThrow(() -> new Fail("请选择收货地址"));
            o.addr = copy(a); o.phone = a.phone;
            o.store = nearestStore(c.id, a.lat, a.lng);
            o.freight = freight(c, o.goodsTotal);
        }
        String slot = r.p("achievedTime");
        if (slot.isEmpty() || slot.equals("null")) throw new Fail(o.achievedType.equals("1") ? "请选择自提时间" : "请选择送达时间");
        if (slot.matches("[今明]天 .*") && !timeSlots(c).contains(slot)) throw new Fail("该时间段已过，请重新选择时间");
        o.arriveTime = slot.startsWith("今天 ") ? slotDate(o.created) + slot.substring(2)
                : slot.startsWith("明天 ") ? slotDate(o.created + DAY) + slot.substring(2) : slot;
        String cpid = r.p("couponId");
        o.couponMoney = BigDecimal.ZERO;
        if (!cpid.isEmpty() && !cpid.equals("0") && !cpid.equals("-1") && !cpid.equals("null")) {
            o.coupon = usableCoupons(u, o.goodsTotal).stream().filter(x -> x.id.equals(cpid)).findFirst()
                    .orElseThrow(() -> new Fail("优惠券不可用"));
            o.coupon.used = true;
            o.couponMoney = o.coupon.coupon.money;
        }
        o.payMoney = o.goodsTotal.add(o.freight).subtract(o.couponMoney).max(BigDecimal.ZERO);
        if (isNum(r.p("total")) && dec(r.p("total")).compareTo(o.payMoney) != 0)
            ShopServer.log("[order] the app's total " + r.p("total") + " differs from the server's " + m(o.payMoney) + "; the server's counts");
        for (Want w : ws) { w.sku.stock -= w.count; w.sku.goods.sale += w.count; }
        Set<String> scids = ws.stream().map(w -> w.scid).collect(Collectors.toSet());
        cart.removeIf(x -> x.uid.equals(u.id) && scids.contains(x.scid));
        number(o);
        orders.add(o);
        message(u, "订单已提交", "订单" + o.orderNum + "待支付 ¥" + m(o.payMoney) + "，请尽快完成支付。");
        return ok("提交成功", o.id);
    }

    private JsonObject balancePay(Req r) {
        User u = user(r);
        Order o = unpaidOrder(r);
        if (u.payPwd == null) throw new Fail("请先设置支付密码");
        if (!u.payPwd.equalsIgnoreCase(r.p("payPwd"))) throw new Fail("支付密码错误");
        if (u.balance.compareTo(o.payMoney) < 0) throw new Fail("余额不足，当前余额" + m(u.balance) + "元");
        u.balance = u.balance.subtract(o.payMoney);
        o.paid = System.currentTimeMillis(); o.payWay = "余额支付"; o.state = "2";
        record(u, "订单支付", o.payMoney, false, o.paid);
        message(u, "支付成功", "订单" + o.orderNum + "已支付 ¥" + m(o.payMoney) + "，等待门店接单。");
        return ok("支付成功", o("payState", "1", "paySuccessDate", time(o.paid), "payMoney", o.payMoney));
    }

    private Order unpaidOrder(Req r) {
        Order o = order(r);
        if (!"1".equals(o.state)) throw new Fail("订单已支付或已取消");
        return o;
    }

    private Order order(Req r) {
        User u = user(r);
        return orders.stream().filter(x -> x.id.equals(r.p("oid")) && x.uid.equals(u.id) && !x.deleted).findFirst()
                .orElseThrow(() -> new Fail("订单不存在"));
    }

    private JsonObject orderList(Req r) {
        User u = user(r);
        Set<String> states = Arrays.stream(r.p("states").split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toSet());
        List<Order> list = orders.stream().filter(x -> x.uid.equals(u.id) && !x.deleted && (states.isEmpty() || states.contains(x.state)))
                .sorted(Comparator.comparingLong((Order x) -> x.created).reversed()).collect(Collectors.toList());
        return ok("", page(list, r, x -> o("id", x.id, "orderNum", x.orderNum, "sphone", x.store.phone, "payMoney", x.payMoney,
                "state", x.state, "good", lines(r, x))));
    }

    private JsonArray lines(Req r, Order x) {
        return list(x.lines, l -> o("id", l.gid, "title", l.title, "imgUrl", r.abs(l.img), "skuName", l.skuName, "price", l.price,
                "count", String.valueOf(l.count), "skuId", l.sku.id));
    }

    private JsonObject orderDetail(Req r, Order x) {
        boolean pickup = "1".equals(x.achievedType);
        JsonObject store = o("name", x.store.name, "phone", x.store.phone, "detail", x.store.address, "location", x.store.address,
                "latitude", String.valueOf(x.store.lat), "longitude", String.valueOf(x.store.lng));
        JsonObject address = pickup ? store : o("name", x.addr.name, "phone", x.addr.phone, "detail", x.addr.detail,
                "location", x.addr.location + x.addr.detail, "latitude", x.addr.lat, "longitude", x.addr.lng);
        boolean rider = "5".equals(x.state) || "6".equals(x.state);
        String riderAt = "";
        if (rider && isNum(x.addr.lat) && isNum(x.addr.lng))
            riderAt = String.format(Locale.ROOT, "%.6f,%.6f", (x.store.lat + dbl(x.addr.lat)) / 2, (x.store.lng + dbl(x.addr.lng)) / 2);
        List<JsonObject> footer = new ArrayList<>();
        footer.add(o("key", "订单编号", "value", x.orderNum));
        footer.add(o("key", "下单时间", "value", time(x.created)));
        footer.add(o("key", "配送方式", "value", pickup ? "到店自取" : "商家配送"));
        if (x.paid > 0) { footer.add(o("key", "支付方式", "value", x.payWay)); footer.add(o("key", "支付时间", "value", time(x.paid))); }
        long todayOrders = orders.stream().filter(y -> y.uid.equals(x.uid) && date(y.created).equals(date(x.created))).count();
        return o("id", x.id, "sphone", x.store.phone, "totalMoney", x.goodsTotal, "freight", x.freight, "payMoney", x.payMoney,
                "couponMoney", x.couponMoney, "state", x.state, "achievedType", x.achievedType, "orderNum", x.orderNum,
                "remark", x.remark, "deliveryName", rider ? s(settings, "riderName") : "", "deliveryPhone", rider ? s(settings, "riderPhone") : "",
                "deliveryLatLong", riderAt, "arriveTime", x.arriveTime, "goodsCount", String.valueOf(x.count()),
                "headerDate", date(x.created) + " 当日下单" + todayOrders + "笔", "headerTitle", TITLES[Integer.parseInt(x.state)],
                "address", address, "sAddress", pickup ? null : store, "footer", footer, "good", lines(r, x));
    }

    private static final String[] TITLES = {"", "订单待支付，请尽快完成支付", "已支付，等待门店接单", "门店已接单，等待骑手接单",
            "门店正在备货，请按时到店自取", "骑手已接单，等待取货", "骑手正在配送中", "订单已完成，快去评价吧", "交易完成，感谢您的评价",
            "订单已取消", "退款成功，款项已退回余额", "商家已取消订单，款项已退回"};

    private JsonObject refund(Req r) {
        User u = user(r);
        Order o = order(r);
        if (!Arrays.asList("2", "3", "4", "5").contains(o.state)) throw new Fail("当前订单状态不可退款");
        u.balance = u.balance.add(o.payMoney);
        o.state = "10";
        for (Line l : o.lines) { l.sku.stock += l.count; l.sku.goods.sale -= l.count; }
        if (o.coupon != null && o.coupon.expires > System.currentTimeMillis()) o.coupon.used = false;
        record(u, "订单退款", o.payMoney, true, System.currentTimeMillis());
        message(u, "退款成功", "订单" + o.orderNum + "已退款，¥" + m(o.payMoney) + "已退回余额。");
        return ok("退款成功", null);
    }

    private JsonObject deleteOrder(Req r) {
        Order o = order(r);
        if (!Arrays.asList("8", "9", "10", "11").contains(o.state)) throw new Fail("当前订单状态不可删除");
        o.deleted = true;
        return ok("删除成功", null);
    }

    private JsonObject judge(Req r) {
        User u = user(r);
        Order o = order(r);
        if (!"7".equals(o.state)) throw new Fail("该订单不可评价");
        int fw = score(r.p("FWScore")), fh = score(r.p("FHScore"));
        JsonArray items;
        try {
            items = JsonParser.parseString(r.p("goodsJudge")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("评价数据格式错误");
        }
        List<Review> made = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject j = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
            String gid = s(j, "id").trim(), skuId = s(j, "skuId").trim();
            Line l = o.lines.stream().filter(x -> x.gid.equals(gid) && (skuId.isEmpty() || x.sku.id.equals(skuId))).findFirst()
                    .orElseThrow(() -> new Fail("订单中没有该商品"));
            Review v = new Review();
            v.gid = gid; v.skuId = l.sku.id; v.uid = u.id; v.oid = o.id; v.date = System.currentTimeMillis();
            v.score = score(s(j, "MSScore"));
            v.content = s(j, "judgeContet").trim().isEmpty() ? "用户未填写评价内容" : s(j, "judgeContet").trim();
            v.images = new ArrayList<>();
            if (j.has("judgeImgUrls") && j.get("judgeImgUrls").isJsonArray())
                for (JsonElement ie : j.getAsJsonArray("judgeImgUrls"))
                    if (ie.isJsonObject()) for (Map.Entry<String, JsonElement> f : ie.getAsJsonObject().entrySet()) v.images.add(local(f.getValue().getAsString()));
                    else v.images.add(local(ie.getAsString()));
            made.add(v);
        }
        if (made.isEmpty()) throw new Fail("请评价商品");
        for (Review v : made) { v.id = String.valueOf(++seqReview); reviews.add(v); }
        o.state = "8";
        message(u, "评价成功", "感谢您对订单" + o.orderNum + "的评价（服务" + fw + "星，发货" + fh + "星）。");
        return ok("评价成功", null);
    }

    /** Turns an absolute URL to this server back into its path, so a moved port does not break it. */
    private static String local(String url) {
        int i = url.indexOf("://");
        if (i < 0) return url.replaceFirst("^/+", "");
        int slash = url.indexOf('/', i + 3);
        String path = slash < 0 ? "" : url.substring(slash + 1);
        return path.startsWith("upload/") || path.startsWith("img/") ? path : url;
    }

    private void addLine(Order o, Sku k, int count) {
        Line l = new Line();
        l.sku = k; l.gid = k.goods.id; l.title = k.goods.name; l.skuName = k.name; l.img = k.goods.img.get(0); l.price = k.price; l.count = count;
        o.lines.add(l);
        o.goodsTotal = o.lines.stream().map(x -> x.price.multiply(BigDecimal.valueOf(x.count))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private void number(Order o) {
        o.id = String.valueOf(++seqOrder);
        o.orderNum = "LV" + day(o.created, "yyyyMMddHHmmss") + o.id.substring(o.id.length() - 4);
    }

    private BigDecimal freight(City c, BigDecimal goodsTotal) {
        return goodsTotal.compareTo(c.freeOver) >= 0 ? BigDecimal.ZERO : c.freight;
    }

    private Store nearestStore(String cid, String lat, String lng) {
        List<Store> list = stores.values().stream().filter(s -> s.cid.equals(cid)).collect(Collectors.toList());
        if (list.isEmpty()) list = new ArrayList<>(stores.values());
        if (isNum(lat) && isNum(lng)) list.sort(Comparator.comparingDouble(s -> dist(dbl(lat), dbl(lng), s.lat, s.lng)));
        return list.get(0);
    }

    // ------------------------------------------------------------------ tools
    private JsonObject uploadImg(Req r) {
        user(r);
        JsonArray out = new JsonArray();
        int n = 0;
        for (int i = 1; i <= 9; i++) {
            Part p = r.files.get("fileName" + i);
            if (p == null) continue;
            if (p.data.length == 0) throw new Fail("图片为空");
            out.add(o("fileName" + i, r.abs(store(p))));
            n++;
        }
        if (n == 0) throw new Fail("请选择图片");
        return ok("上传成功", out);
    }

    private String store(Part p) {
        String ext = p.filename.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
        String path = "upload/" + (++seqUpload) + ext;
        uploads.put(path, p.data);
        return path;
    }

    private JsonObject upgrade(Req r) {
        String have = r.p("version");
        boolean newer = compareVersions(s(upgrade, "versionName"), have) > 0;
        return ok(newer ? "发现新版本" : "已是最新版本", o("loadUrl", r.abs(s(upgrade, "apk")), "tip", s(upgrade, "tip"),
                "isUpgrade", s(upgrade, "versionCode"), "isMust", newer ? s(upgrade, "isMust") : "0"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ------------------------------------------------------------------ Tencent's web services
    private JsonObject suggestion(Req r) {
        // Neither this nor the geocoder below reads a key parameter, unlike Tencent's WebService
        // API, which requires a valid key on each request.
        String keyword = r.p("keyword").toLowerCase(Locale.ROOT), region = r.p("region");
        if (keyword.isEmpty()) return o("status", 310, "message", "请求参数信息有误");
        boolean fix = "1".equals(r.p("region_fix"));
        double[] at = latLng(r.p("location"));
        List<Place> list = places.stream().filter(p -> (p.title + p.address + p.category).toLowerCase(Locale.ROOT).contains(keyword))
                .filter(p -> !fix || region.isEmpty() || inRegion(p, region)).collect(Collectors.toList());
        if (!fix && !region.isEmpty()) list.sort(Comparator.comparingInt(p -> inRegion(p, region) ? 0 : 1));
        if (at != null) list.sort(Comparator.comparingDouble(p -> dist(at[0], at[1], p.lat, p.lng)));
        // The adcode and the type are always 0 in this stub, unlike Tencent's suggestion service,
        // which gives each result's administrative division code.
        JsonArray data = list(list, p -> o("id", p.id, "title", p.title, "address", p.address, "category", p.category, "type", 0,
                "location", o("lat", p.lat, "lng", p.lng), "adcode", 0, "province", p.province, "city", p.city, "district", p.district));
        return o("status", 0, "message", "query ok", "count", data.size(), "data", data);
    }

    private static boolean inRegion(Place p, String region) {
        String g = region.replaceAll("[市省]$", "");
        return p.city.startsWith(g) || p.province.startsWith(g) || g.startsWith(p.city.replaceAll("市$", ""));
    }

    private JsonObject geocoder(Req r) {
        double[] at = latLng(r.p("location"));
        if (at == null) return o("status", 310, "message", "请求参数信息有误");
        List<Place> near = new ArrayList<>(places);
        near.sort(Comparator.comparingDouble(p -> dist(at[0], at[1], p.lat, p.lng)));
        // The answer describes the nearest seeded place, however far it is, unlike Tencent's
        // reverse geocoder, which resolves the address at the point itself.
        Place p = near.get(0);
        boolean pois = !"0".equals(r.p("get_poi"));
        JsonObject result = o("location", o("lat", at[0], "lng", at[1]), "address", p.address,
                "formatted_addresses", o("recommend", p.district + p.title, "rough", p.district + p.street),
                "address_component", o("nation", "中国", "province", p.province, "city", p.city, "district", p.district,
                        "street", p.street, "street_number", p.street + p.number),
                "ad_info", o("nation_code", "156", "name", "中国," + p.province + "," + p.city + "," + p.district, "nation", "中国",
                        "province", p.province, "city", p.city, "district", p.district, "location", o("lat", p.lat, "lng", p.lng)));
        if (pois) {
            List<Place> top = near.subList(0, Math.min(10, near.size()));
            result.addProperty("poi_count", top.size());
            result.add("pois", list(top, q -> o("id", q.id, "title", q.title, "address", q.address, "category", q.category,
                    "location", o("lat", q.lat, "lng", q.lng), "ad_info", o("province", q.province, "city", q.city, "district", q.district),
                    "_distance", Math.round(dist(at[0], at[1], q.lat, q.lng) * 10) / 10.0, "_dir_desc", "")));
        }
        return o("status", 0, "message", "query ok", "result", result);
    }

    private static double[] latLng(String s) {
        String[] p = s.split(",");
        if (p.length != 2 || !isNum(p[0].trim()) || !isNum(p[1].trim())) return null;
        return new double[]{dbl(p[0].trim()), dbl(p[1].trim())};
    }

    // ------------------------------------------------------------------ pages (HTML)
    /** The Mobile/*.aspx pages and Tencent's map pages; null when the path is not a page. */
    synchronized String page(Req r) {
        switch (r.path) {
            case "mobile/aboutus.aspx": return html("关于我们", s(pages, "about"));
            case "mobile/service_agreement.aspx": return html("用户服务协议", s(pages, "agreement"));
            case "mobile/helplist.aspx": {
                StringBuilder b = new StringBuilder("<h3>帮助中心</h3>");
                for (JsonElement e : pages.getAsJsonArray("help"))
                    b.append("<div class=\"q\"><b>").append(esc(s(e, "q"))).append("</b><p>").append(esc(s(e, "a"))).append("</p></div>");
                return html("帮助中心", b.toString());
            }
            case "mobile/addetail.aspx": {
                Ad a = ads.stream().filter(x -> x.id.equals(r.p("id"))).findFirst().orElse(null);
                if (a == null) return html("广告专区", "<p>该活动不存在或已结束</p>");
                a.browse++;
                return html(a.title, a.body + "<p class=\"d\">" + date(a.date) + " · 浏览 " + a.browse + "</p>");
            }
            case "mobile/message.aspx": {
                User u = users.get(r.p("userId"));
                if (u == null) return html("消息中心", "<p>请先登录</p>");
                StringBuilder b = new StringBuilder("<h3>消息中心</h3>");
                List<Msg> list = new ArrayList<>(u.messages);
                list.sort(Comparator.comparingLong((Msg x) -> x.date).reversed());
                for (Msg x : list) {
                    b.append("<div class=\"q\"><b>").append(x.read ? "" : "● ").append(esc(x.title)).append("</b><p>")
                            .append(esc(x.content)).append("</p><p class=\"d\">").append(time(x.date)).append("</p></div>");
                    x.read = true;
                }
                if (list.isEmpty()) b.append("<p>暂无消息</p>");
                return html("消息中心", b.toString());
            }
            case "tools/poimarker": {
                String marker = r.p("marker");
                // Only the marker's title and coordinates are shown as text, unlike Tencent's
                // poimarker page, which shows them on a map.
                return html("位置", "<h3>" + esc(marker.replaceAll(".*title:([^;]*).*", "$1")) + "</h3><p>"
                        + esc(marker.replaceAll(".*coord:([^;]*).*", "$1")) + "</p><p class=\"d\">地图页面（腾讯地图的替身）</p>");
            }
            default:
                // The page only echoes the requested path and query, unlike Tencent's
                // route-planning page, which plans and draws the route.
                if (r.path.startsWith("tools/routeplan"))
                    return html("路线规划", "<h3>路线规划</h3><p>" + esc(r.rawPath + (r.query.isEmpty() ? "" : "?" + r.query))
                            + "</p><p class=\"d\">路线页面（腾讯地图的替身）</p>");
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}.q{border-bottom:1px solid #eee;"
                + "padding:8px 0}.d{color:#999;font-size:12px}img{max-width:100%}</style></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ helpers
    synchronized String lastSmsCode(String phone) { return lastSms.get(phone); }

    synchronized byte[] upload(String path) { return uploads.get(path); }

    private User user(Req r) {
        User u = users.get(r.p("uid"));
        if (u == null) throw new Fail(r.p("uid").isEmpty() ? "请先登录" : "用户不存在，请重新登录");
        return u;
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private City city(Req r) {
        String cid = r.p("cid");
        if (cid.isEmpty() || cid.equals("null")) return defaultCity();
        City c = cities.get(cid);
        if (c == null) throw new Fail("该城市暂未开通服务");
        return c;
    }

    private City city(String id) { return cities.getOrDefault(id, defaultCity()); }

    private City defaultCity() {
        return cities.values().stream().filter(c -> c.def).findFirst().orElse(cities.values().iterator().next());
    }

    private Goods goods(String gid) {
        Goods g = goods.get(gid);
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    private static Sku sku(Goods g, String skuId) {
        if (skuId.isEmpty() || skuId.equals("0")) return g.skus.get(0);
        return g.skus.stream().filter(k -> k.id.equals(skuId)).findFirst().orElseThrow(() -> new Fail("商品规格不存在"));
    }

    private List<Goods> visible(Predicate<Goods> p) {
        return goods.values().stream().filter(g -> !g.deleted).filter(p).collect(Collectors.toList());
    }

    private static String img(Req r, Goods g) { return r.abs(g.img.get(0)); }

    private static String skuSummary(Goods g) {
        return g.skus.size() == 1 ? g.skus.get(0).name : g.skus.size() + "种规格可选";
    }

    private static Address findAddress(User u, String id) {
        return u.addresses.stream().filter(a -> a.id.equals(id)).findFirst().orElseThrow(() -> new Fail("地址不存在"));
    }

    private static Address copy(Address a) {
        Address b = new Address();
        b.id = a.id; b.name = a.name; b.phone = a.phone; b.location = a.location; b.detail = a.detail; b.lat = a.lat; b.lng = a.lng; b.isDefault = a.isDefault;
        return b;
    }

    private Msg message(User u, String title, String content) {
        Msg x = new Msg(); x.title = title; x.content = content; x.date = System.currentTimeMillis();
        u.messages.add(x);
        return x;
    }

    private static Record record(User u, String title, BigDecimal money, boolean increase, long when) {
        Record x = new Record(); x.title = title; x.money = money; x.increase = increase; x.date = when;
        if (u != null) u.records.add(x);
        return x;
    }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return p;
    }

    private static String hash(String h) {
        if (!h.matches("[0-9a-fA-F]{32}")) throw new Fail("密码格式错误");
        return h.toLowerCase(Locale.ROOT);
    }

    private static int count(String s) {
        if (!s.matches("\\d{1,6}") || Integer.parseInt(s) < 1) throw new Fail("商品数量不正确");
        return Integer.parseInt(s);
    }

    private static int score(String s) {
        return s.matches("\\d+") ? Math.max(1, Math.min(5, Integer.parseInt(s))) : 5;
    }

    private static BigDecimal money(String s, String error) {
        if (!s.matches("\\d{1,9}(\\.\\d{1,2})?")) throw new Fail(error);
        return new BigDecimal(s);
    }

    private static int pageNo(Req r) {
        String p = r.p("page");
        return p.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p)) : 1;
    }

    private static <T> List<T> slice(List<T> all, Req r) {
        int from = (pageNo(r) - 1) * PAGE;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static <T> JsonArray page(List<T> all, Req r, Function<T, JsonElement> f) {
        return list(slice(all, r), f);
    }

    private static <T> JsonArray list(Collection<T> items, Function<T, ? extends JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    private static <T> String cnt(List<T> l, Predicate<T> p) { return String.valueOf(l.stream().filter(p).count()); }

    static JsonObject ok(String message, Object data) { return o("code", "200", "message", message, "data", data); }

    /** A JSON object from key/value pairs; null values are left out, money is written as "0.00". */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof BigDecimal) return new JsonPrimitive(m((BigDecimal) v));
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String m(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** Coupon amounts without needless decimals: 5 or 7.5. */
    static String m0(BigDecimal v) { return v.stripTrailingZeros().toPlainString(); }

    static BigDecimal dec(String s) { return new BigDecimal(s); }

    static double dbl(String s) { return Double.parseDouble(s); }

    static boolean isNum(String s) { return s != null && s.matches("-?\\d+(\\.\\d+)?"); }

    static String s(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static JsonArray arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }

    static List<String> strings(JsonElement a) {
        List<String> out = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    static String day(long ms, String pattern) { return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(ms).atZone(ZONE)); }
    static String date(long ms) { return day(ms, "yyyy-MM-dd"); }
    static String time(long ms) { return day(ms, "yyyy-MM-dd HH:mm:ss"); }
    static String hhmm(long ms) { return day(ms, "HH:00"); }
    static String slotDate(long ms) { return LocalDate.from(Instant.ofEpochMilli(ms).atZone(ZONE)).toString(); }

    /** Metres between two points (haversine). */
    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
