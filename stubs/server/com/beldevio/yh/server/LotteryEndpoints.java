/*
 * Serves the lottery routes from JSON kept in the server's "lottery" data, which register fills
 * from the bundled lottery.json only while that data has no "draws", moving the file's orders into
 * OrderEndpoints' orders under ids that count on from the current order total. Lottery time is the
 * machine clock plus a per-server offset held in CLOCK_OFFSETS: setClock stores it, register
 * resets it from clock_start on each call, and now adds no offset for a server it has none for.
 * The calendar helpers turn a draw day into an issue number, and back again, by counting draw
 * weekdays from 1 January. A bet becomes an order in submitTicket. settle runs on each order
 * update and on each ticket listing, and recomputes the prize from every drawn issue the ticket
 * covers through prize and prizeOf.
 */
package com.beldevio.yh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the server stand-in: the two-colour-ball lottery (双色球, goods type 43). It sells the
 * current issue, worked out from the draw calendar in stubs/server/lottery.json (draw weekdays,
 * sale close, draw and reopening times; issues are numbered by year and the draw's place in it) and
 * its own clock, which starts at the data file's {@code clock_start} and runs on from there. It
 * keeps the bets as orders (OrderEndpoints), shows the draws of the data file whose draw time has
 * passed, and decides each paid ticket's prize by comparing its numbers with the draw (the
 * two-colour-ball prize table). The data file's "orders" are earlier bets of the members (the demo
 * account's drawn ticket), added to the orders when the area is registered. It also verifies ID
 * card numbers and keeps the member's Alipay account that prizes are paid to.
 */
public class LotteryEndpoints {
    public static final int GOODS_TYPE = 43;
    /** The status a lottery order takes when paid: the ticket is issued (出票成功). */
    public static final int STATUS_ISSUED = 299;
    private static final int PRICE = 200;
    private static final int MAX_TOTAL = 500000;

    /** Difference between the lottery clock and this machine's clock, per server. */
    private static final Map<StubServer, Long> CLOCK_OFFSETS = new WeakHashMap<>();

    public static void register(final StubServer server) {
        JsonObject data = server.data("lottery");
        if (!data.has("draws")) {
            for (Map.Entry<String, JsonElement> e : load().entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
            // the members' earlier bets join the orders
            JsonObject orders = OrderEndpoints.orders(server);
            for (JsonElement e : data.remove("orders").getAsJsonArray()) {
                int id = orders.size() + 1;
                e.getAsJsonObject().addProperty("order_id", id);
                orders.add(String.valueOf(id), e);
            }
        }
        setClock(server, data.get("clock_start").getAsString());

        server.route("/lottery/issue/sale", req -> {
            if (!lottery(server).get("lottery_id").getAsString().equals(req.param("lottery_id"))) {
                throw new StubServer.ApiError(1, "彩种不存在");
            }
            return saleInfo(server);
        });
        server.route("/lottery/award-annc/list", req -> {
            int page = intParam(req, "page", 1);
            int pageSize = intParam(req, "page_size", 15);
            List<JsonObject> drawn = drawnDraws(server);
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * pageSize; i >= 0 && i < drawn.size() && i < page * pageSize; i++) {
                JsonObject draw = drawn.get(i);
                JsonObject record = new JsonObject();
                record.addProperty("issue", draw.get("issue").getAsString());
                record.addProperty("date", format(drawDay(server, draw.get("issue").getAsString()), "MM月dd日"));
                record.addProperty("award_record", draw.get("award_record").getAsString());
                records.add(record);
            }
            JsonObject result = new JsonObject();
            result.add("records", records);
            return result;
        });
        server.route("/lottery/award-annc/detail", req -> {
            JsonObject draw = drawnDraw(server, req.param("issue"));
            if (draw == null) {
                throw new StubServer.ApiError(1, "该期尚未开奖");
            }
            JsonObject lottery = lottery(server);
            Calendar day = drawDay(server, draw.get("issue").getAsString());
            Calendar begin = at(day, lottery.get("sale_open").getAsString());
            Calendar deadline = (Calendar) day.clone();
            deadline.add(Calendar.DAY_OF_MONTH, lottery.get("claim_days").getAsInt());
            JsonObject fixed = lottery.getAsJsonObject("fixed_prizes");
            JsonObject result = new JsonObject();
            result.addProperty("lottery_type", lottery.get("lottery_type").getAsString());
            result.addProperty("issue", draw.get("issue").getAsString());
            result.addProperty("award_record", draw.get("award_record").getAsString());
            result.addProperty("first_prize_amount", draw.get("first_prize_amount").getAsInt());
            result.addProperty("first_prize_invest_count", draw.get("first_prize_count").getAsInt());
            result.addProperty("second_prize_amount", draw.get("second_prize_amount").getAsInt());
            result.addProperty("second_prize_invest_count", draw.get("second_prize_count").getAsInt());
            result.addProperty("third_prize_amount", fixed.get("third").getAsInt());
            result.addProperty("third_prize_invest_count", draw.get("third_prize_count").getAsInt());
            result.addProperty("award_begin_time", format(begin, "yyyyMMddHHmm"));
            result.addProperty("award_dead_line", format(at(deadline, "23:59"), "yyyyMMddHHmm"));
            result.addProperty("total_amount_in_yuan", draw.get("total_sales").getAsInt());
            result.addProperty("pool_out_amount", draw.get("pool").getAsInt());
            return result;
        });
        server.routeWithLogin("/lottery/owner/list", req -> {
            int page = intParam(req, "page", 1);
            int size = intParam(req, "size", 8);
            List<JsonObject> tickets = tickets(server, req.user());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < tickets.size() && i < page * size; i++) {
                JsonObject order = tickets.get(i);
                JsonObject info = instInfo(order);
                JsonObject item = new JsonObject();
                item.addProperty("lottery_id", info.get("lottery_id").getAsString());
                item.addProperty("issue", info.get("issue").getAsString());
                item.addProperty("order_id", order.get("order_id").getAsInt());
                item.addProperty("is_award", info.get("is_award").getAsBoolean());
                item.addProperty("create_ts", info.get("create_ts").getAsLong());
                item.addProperty("award_amount", info.get("award_amount").getAsInt());
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", tickets.size());
            result.addProperty("size", size);
            result.addProperty("page", page);
            result.add("list", list);
            return result;
        });
        server.routeWithLogin("/lottery/owner/is_award", req -> {
            boolean won = false;
            for (JsonObject order : tickets(server, req.user())) {
                won |= instInfo(order).get("award_amount").getAsInt() > 0;
            }
            JsonObject result = new JsonObject();
            result.addProperty("is_award", won);
            return result;
        });
        server.routeWithLogin("/member_v2/id_card/verify", req -> {
            if (!isIdCard(req.param("idcard_no"))) {
                throw new StubServer.ApiError(1, "身份证号码不正确");
            }
            return null;
        });
        server.routeWithLogin("/member_v2/alipay_info/update", req -> {
            String account = req.param("alipay_account");
            if (account == null || !(account.matches("1\\d{10}") || account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
                throw new StubServer.ApiError(1, "支付宝账号应为手机号或邮箱");
            }
            AccountEndpoints.current(server, req).getAsJsonObject("user_info").addProperty("alipay_account", account);
            return null;
        });

        OrderEndpoints.goodsType(server, GOODS_TYPE, new OrderEndpoints.GoodsType() {
            @Override
            public JsonObject submit(StubServer server, StubServer.Req req, JsonObject account) {
                return submitTicket(server, req);
            }

            @Override
            public void update(StubServer server, JsonObject order) {
                settle(server, order);
            }
        });
    }

    /** Sets the lottery clock to the given local time ("yyyy-MM-dd HH:mm:ss"); it runs on from there. */
    public static void setClock(StubServer server, String time) {
        try {
            long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            synchronized (CLOCK_OFFSETS) {
                CLOCK_OFFSETS.put(server, at - System.currentTimeMillis());
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** The lottery clock's time now. */
    public static long now(StubServer server) {
        synchronized (CLOCK_OFFSETS) {
            Long offset = CLOCK_OFFSETS.get(server);
            return System.currentTimeMillis() + (offset == null ? 0 : offset);
        }
    }

    private static JsonObject load() {
        try (InputStream in = LotteryEndpoints.class.getResourceAsStream("/lottery.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject lottery(StubServer server) {
        return server.data("lottery");
    }

    // ---- the draw calendar

    /** Whether the day is a draw day. */
    private static boolean isDrawDay(StubServer server, Calendar day) {
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
        for (JsonElement d : lottery(server).getAsJsonArray("draw_weekdays")) {
            if (d.getAsInt() == weekday) {
                return true;
            }
        }
        return false;
    }

    /** The issue drawn on a draw day: its year and its place among the year's draw days. */
    private static String issueOf(StubServer server, Calendar drawDay) {
        Calendar day = startOfDay(drawDay);
        day.set(Calendar.DAY_OF_YEAR, 1);
        int count = 0;
        while (!day.after(drawDay)) {
            if (isDrawDay(server, day)) {
                count++;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return String.format("%d%03d", drawDay.get(Calendar.YEAR), count);
    }

    /** The day (00:00) an issue is drawn on. */
    private static Calendar drawDay(StubServer server, String issue) {
        int year = Integer.parseInt(issue.substring(0, 4));
        int number = Integer.parseInt(issue.substring(4));
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, Calendar.JANUARY, 1);
        int count = 0;
        while (day.get(Calendar.YEAR) == year) {
            if (isDrawDay(server, day) && ++count == number) {
                return day;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        throw new StubServer.ApiError(1, "期号不存在");
    }

    private static Calendar nextDrawDay(StubServer server, Calendar after) {
        Calendar day = startOfDay(after);
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (!isDrawDay(server, day));
        return day;
    }

    private static Calendar startOfDay(Calendar time) {
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** The day at the given "HH:mm". */
    private static Calendar at(Calendar day, String hourMinute) {
        Calendar time = startOfDay(day);
        String[] hm = hourMinute.split(":");
        time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        time.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        return time;
    }

    private static long drawTime(StubServer server, String issue) {
        return at(drawDay(server, issue), lottery(server).get("draw_time").getAsString()).getTimeInMillis();
    }

    /**
     * The issue on sale (or, between the sale close and the reopening on a draw day, the one
     * being drawn): the first draw day whose reopening time is still ahead.
     */
    private static JsonObject saleInfo(StubServer server) {
        JsonObject lottery = lottery(server);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(now(server));
        Calendar day = startOfDay(now);
        while (!isDrawDay(server, day) || !now.before(at(day, lottery.get("sale_open").getAsString()))) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar close = at(day, lottery.get("sale_close").getAsString());
        Calendar reopen = at(day, lottery.get("sale_open").getAsString());
        Calendar next = nextDrawDay(server, day);
        Calendar previous = startOfDay(day);
        do {
            previous.add(Calendar.DAY_OF_MONTH, -1);
        } while (!isDrawDay(server, previous));
        JsonObject info = new JsonObject();
        info.addProperty("lottery_id", lottery.get("lottery_id").getAsString());
        info.addProperty("issue", issueOf(server, day));
        info.addProperty("status", "0");
        info.addProperty("is_can_sale", now.before(close));
        info.addProperty("start_sale_time", format(at(previous, lottery.get("sale_open").getAsString()), "yyyyMMddHHmmss"));
        info.addProperty("start_time", format(close, "yyyyMMddHHmmss"));
        info.addProperty("end_time", format(close, "yyyyMMddHHmmss"));
        info.addProperty("next_issue", issueOf(server, next));
        info.addProperty("next_start_sale_time", format(reopen, "yyyyMMddHHmmss"));
        info.addProperty("next_end_time", format(at(next, lottery.get("sale_close").getAsString()), "yyyyMMddHHmmss"));
        return info;
    }

    /** The draws of the data file that have taken place, the newest first. */
    private static List<JsonObject> drawnDraws(StubServer server) {
        List<JsonObject> drawn = new ArrayList<>();
        for (JsonElement e : lottery(server).getAsJsonArray("draws")) {
            JsonObject draw = e.getAsJsonObject();
            if (drawTime(server, draw.get("issue").getAsString()) <= now(server)) {
                drawn.add(draw);
            }
        }
        drawn.sort((a, b) -> b.get("issue").getAsString().compareTo(a.get("issue").getAsString()));
        return drawn;
    }

    /** @return the draw of that issue if it has taken place, else null */
    private static JsonObject drawnDraw(StubServer server, String issue) {
        for (JsonObject draw : drawnDraws(server)) {
            if (draw.get("issue").getAsString().equals(issue)) {
                return draw;
            }
        }
        return null;
    }

    // ---- tickets

    /** Makes the order of a bet from /order/submit, refusing what the real server would. */
    private static JsonObject submitTicket(StubServer server, StubServer.Req req) {
        JsonObject lottery = lottery(server);
        JsonObject sale = saleInfo(server);
        if (!lottery.get("lottery_id").getAsString().equals(req.param("lottery_id"))) {
            throw new StubServer.ApiError(1, "彩种不存在");
        }
        if (!sale.get("is_can_sale").getAsBoolean() || !sale.get("issue").getAsString().equals(req.param("issue"))) {
            throw new StubServer.ApiError(2001, "第" + req.param("issue") + "期已停售");
        }
        int times = intParam(req, "times_count", 0);
        int issues = intParam(req, "issue_count", 0);
        if (times < 1 || times > 50) {
            throw new StubServer.ApiError(2002, "倍数应为1到50倍");
        }
        if (issues < 1 || issues > 99) {
            throw new StubServer.ApiError(2002, "追号期数应为1到99期");
        }
        String code = req.param("code");
        if (code == null || code.isEmpty()) {
            throw new StubServer.ApiError(2003, "请选号");
        }
        StringBuilder stored = new StringBuilder();
        long bets = 0;
        for (String entry : code.split("\\^")) {
            String[] parts = entry.split("\\|");
            if (parts.length != 2) {
                throw new StubServer.ApiError(2003, "投注号码格式不正确");
            }
            List<Integer> reds = numbers(parts[0], 33);
            List<Integer> blues = numbers(parts[1], 16);
            if (reds.size() < 6 || reds.size() > 20 || blues.isEmpty()) {
                throw new StubServer.ApiError(2003, "每注至少选择6个红球和1个蓝球");
            }
            long entryBets = combinations(reds.size(), 6) * blues.size();
            bets += entryBets;
            if (stored.length() > 0) {
                stored.append('^');
            }
            // Numbers are kept with their digits reversed, as the app reads them back.
            stored.append(new StringBuilder(parts[0]).reverse()).append('|')
                    .append(new StringBuilder(parts[1]).reverse()).append('_').append(entryBets);
        }
        if (bets != intParam(req, "invest_count", -1)) {
            throw new StubServer.ApiError(2004, "投注注数不符");
        }
        long total = bets * PRICE * times * issues;
        if (total != intParam(req, "total_price", -1)) {
            throw new StubServer.ApiError(2004, "投注金额不符");
        }
        if (total > MAX_TOTAL) {
            throw new StubServer.ApiError(2005, "投注金额不能超过5000元");
        }
        String name = decode(req.param("user_name"));
        if (name.isEmpty() || req.param("phone") == null || req.param("phone").isEmpty()) {
            throw new StubServer.ApiError(2006, "请填写实名信息");
        }
        if (!isIdCard(req.param("id_card"))) {
            throw new StubServer.ApiError(2006, "身份证号码不正确");
        }

        JsonObject info = new JsonObject();
        info.addProperty("order_id", "");
        info.addProperty("lottery_id", req.param("lottery_id"));
        info.addProperty("issue", req.param("issue"));
        info.addProperty("money", total);
        info.addProperty("play_type", 0);
        info.addProperty("issue_count", issues);
        info.addProperty("times_count", times);
        info.addProperty("phone", req.param("phone"));
        info.addProperty("user_name", name);
        info.addProperty("id_card", req.param("id_card"));
        info.addProperty("status", 3);
        info.addProperty("is_award", false);
        info.addProperty("goods_id", intParam(req, "goods_id", 0));
        info.addProperty("code", stored.toString());
        info.addProperty("create_ts", now(server));
        info.addProperty("award_amount", 0);
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_name", lottery.get("lottery_type").getAsString() + "第" + req.param("issue") + "期投注");
        goods.add("goods_inst_info", info);
        JsonObject order = new JsonObject();
        order.addProperty("total_price", total);
        order.addProperty("amount", bets * times);
        order.addProperty("paid_status", STATUS_ISSUED);
        order.addProperty("reason_code", 0);
        order.add("goods_info", goods);
        return order;
    }

    /** The user's lottery orders, the newest first, each brought up to date with the draws. */
    private static List<JsonObject> tickets(StubServer server, String user) {
        List<JsonObject> tickets = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : OrderEndpoints.orders(server).entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            if (order.get("goods_type").getAsInt() == GOODS_TYPE && user.equals(order.get("meb_mobile").getAsString())) {
                settle(server, order);
                tickets.add(order);
            }
        }
        tickets.sort((a, b) -> b.get("order_id").getAsInt() - a.get("order_id").getAsInt());
        return tickets;
    }

    private static JsonObject instInfo(JsonObject order) {
        return order.getAsJsonObject("goods_info").getAsJsonObject("goods_inst_info");
    }

    /**
     * Brings a ticket up to date: its order number, its state once paid, and, once its first
     * issue is drawn, the prize of every drawn issue it covers (times the multiple).
     */
    private static void settle(StubServer server, JsonObject order) {
        JsonObject info = instInfo(order);
        info.addProperty("order_id", String.valueOf(order.get("order_id").getAsInt()));
        if (!OrderEndpoints.isPaid(order)) {
            return;
        }
        info.addProperty("status", 1);
        String issue = info.get("issue").getAsString();
        boolean drawn = false;
        long prize = 0;
        for (int i = 0; i < info.get("issue_count").getAsInt(); i++) {
            JsonObject draw = drawnDraw(server, issue);
            if (draw == null) {
                break;
            }
            drawn = true;
            for (String entry : info.get("code").getAsString().split("\\^")) {
                String[] parts = entry.split("_")[0].split("\\|");
                prize += prize(server, numbers(new StringBuilder(parts[0]).reverse().toString(), 33),
                        numbers(new StringBuilder(parts[1]).reverse().toString(), 16), draw);
            }
            issue = issueOf(server, nextDrawDay(server, drawDay(server, issue)));
        }
        info.addProperty("is_award", drawn);
        info.addProperty("award_amount", prize * info.get("times_count").getAsInt());
    }

    /**
     * The prize (fen) of one entry of a single multiple against a draw: every 6-red combination
     * of the entry with every blue, by the two-colour-ball prize table.
     */
    private static long prize(StubServer server, List<Integer> reds, List<Integer> blues, JsonObject draw) {
        String record = draw.get("award_record").getAsString();
        Set<Integer> drawnReds = new HashSet<>(numbers(record.substring(0, 12), 33));
        int drawnBlue = Integer.parseInt(record.substring(13, 15));
        int hits = 0;
        for (int red : reds) {
            if (drawnReds.contains(red)) {
                hits++;
            }
        }
        int blueHits = blues.contains(drawnBlue) ? 1 : 0;
        long total = 0;
        for (int k = 0; k <= 6; k++) {
            long ways = combinations(hits, k) * combinations(reds.size() - hits, 6 - k);
            total += ways * (blueHits * prizeOf(server, k, true, draw)
                    + (blues.size() - blueHits) * prizeOf(server, k, false, draw));
        }
        return total;
    }

    /** The prize (fen) of one bet with k red hits, with or without the blue. */
    private static long prizeOf(StubServer server, int k, boolean blue, JsonObject draw) {
        JsonObject fixed = lottery(server).getAsJsonObject("fixed_prizes");
        if (k == 6) {
            return draw.get(blue ? "first_prize_amount" : "second_prize_amount").getAsLong();
        }
        if (k == 5 && blue) {
            return fixed.get("third").getAsLong();
        }
        if (k == 5 || (k == 4 && blue)) {
            return fixed.get("fourth").getAsLong();
        }
        if (k == 4 || (k == 3 && blue)) {
            return fixed.get("fifth").getAsLong();
        }
        return blue ? fixed.get("sixth").getAsLong() : 0;
    }

    /** Two-digit numbers run together ("010203"), each in 1..max, none twice. */
    private static List<Integer> numbers(String digits, int max) {
        if (digits.isEmpty() || digits.length() % 2 != 0 || !digits.matches("\\d+")) {
            throw new StubServer.ApiError(2003, "投注号码格式不正确");
        }
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < digits.length(); i += 2) {
            int n = Integer.parseInt(digits.substring(i, i + 2));
            if (n < 1 || n > max || numbers.contains(n)) {
                throw new StubServer.ApiError(2003, "投注号码格式不正确");
            }
            numbers.add(n);
        }
        return numbers;
    }

    private static long combinations(int n, int k) {
        if (k < 0 || k > n) {
            return 0;
        }
        long result = 1;
        for (int i = 1; i <= k; i++) {
            result = result * (n - k + i) / i;
        }
        return result;
    }

    /** An 18-character resident ID number with a valid check character. */
    private static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static int intParam(StubServer.Req req, String name, int fallback) {
        try {
            return req.param(name) == null ? fallback : Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(1, "参数错误: " + name);
        }
    }

    /** The app URL-encodes the name itself before sending it as a form field. */
    private static String decode(String value) {
        try {
            return value == null ? "" : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(Calendar time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time.getTimeInMillis()));
    }
}
