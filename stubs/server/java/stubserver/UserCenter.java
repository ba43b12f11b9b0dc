/*
 * Answers the user-centre calls that the router passes in by name, handling one at a time under
 * the object's lock. Its state lives in memory: users copied from users.json at construction, a
 * token made on each successful login, and pending SMS codes by phone number. Calls that need a
 * session go through withUser, which resolves the token parameter to a user. A code from checkcode
 * must be matched by checkcodelogin, which then drops it. Nothing is written back to the data
 * files, so passwords, bindings, credits and history last only while the server runs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Data.o;
import static stubserver.Data.objects;
import static stubserver.Data.s;

/**
 * Stand-in server (not the real sign-in service): the user centre at
 * https://user-center.example/ucenter/api/user/. It knows the accounts of data/users.json, logs
 * them in by password or by an SMS code (checkcode keeps a code per phone number and prints it to
 * the server log instead of sending it), refuses a wrong password or code, and keeps user data,
 * bindings, credits and tasks in memory. Every answer is {"success":..,"code":..,"message":..,
 * "isRelogin":..} plus its own keys; an unknown token asks the app to log in again.
 */
final class UserCenter {

    private final Data d;
    private final SecureRandom random = new SecureRandom();
    /** Users by id (mutable copies of the data), tokens to user ids, SMS codes by phone number. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Per user and task code: how often the task was done. */
    private final Map<String, Integer> taskDone = new ConcurrentHashMap<>();

    UserCenter(Data d) {
        this.d = d;
        for (JsonObject user : objects(d.users.getAsJsonArray("users"))) {
            users.put(s(user, "id"), user.deepCopy());
        }
    }

    void handle(Req r, String name) throws IOException {
        synchronized (this) {
            switch (name) {
                case "login": login(r); break;
                case "checkuser": checkUser(r); break;
                case "checkcode": sendCode(r); break;
                case "verifycheckcode": verifyCode(r); break;
                case "checkcodelogin": codeLogin(r); break;
                case "getuser": withUser(r, user -> answer(r, true, "0", "", o("data", userData(user, token(r))))); break;
                case "logout": logout(r); break;
                case "changepwd": changePassword(r); break;
                case "thirdlogin": thirdLogin(r); break;
                case "userbinding": bind(r); break;
                case "userUnbind": unbind(r); break;
                case "checkbind": checkBind(r); break;
                case "changenick": changeNick(r); break;
                case "getAutoLoginUrl": withUser(r, user -> answer(r, true, "0", "", o("url",
                        "http://www.newsapp.example/shop/autologin?uid=" + s(user, "id") + "&redirect=" + r.p("dbredirect")))); break;
                case "changeheadimg": changeHead(r); break;
                case "getCreditsTaskList": withUser(r, user -> answer(r, true, "0", "", o("list", tasks(user)))); break;
                case "getCredits": withUser(r, user -> answer(r, true, "0", "", o("credits", String.valueOf(user.get("credits").getAsInt())))); break;
                case "creditsTask": creditsTask(r); break;
                case "getCreditsDetail": creditsDetail(r); break;
                case "getCreditsStatistics": creditsStatistics(r); break;
                case "checkBeforeBinding": checkBeforeBinding(r); break;
                default: r.notFound();
            }
        }
    }

    // ---------------------------------------------------------------- answers

    private void answer(Req r, boolean success, String code, String message, JsonObject extra) throws IOException {
        JsonObject o = o("success", success, "code", code, "message", message, "isRelogin", false);
        if (extra != null) {
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        r.json(200, o);
    }

    private void refuse(Req r, String message) throws IOException {
        answer(r, false, "1", message, null);
    }

    private interface UserAction {
        void run(JsonObject user) throws IOException;
    }

    private static String token(Req r) {
        return r.p("token");
    }

    /** Runs the action for the token's user, or asks the app to log in again. */
    private void withUser(Req r, UserAction action) throws IOException {
        String id = tokens.get(token(r));
        JsonObject user = id == null ? null : users.get(id);
        if (user == null) {
            r.json(200, o("success", false, "code", "-2", "message", "登录已失效，请重新登录", "isRelogin", true));
            return;
        }
        action.run(user);
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (!phone.isEmpty() && (phone.equals(s(user, "userName")) || phone.equals(s(user, "telephone")))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userData(JsonObject user, String token) {
        String headImg = s(user, "headImg").isEmpty() ? NewsApi.picture("avatar", s(user, "id")) : s(user, "headImg");
        return o("id", s(user, "id"), "token", token, "nickName", s(user, "nickName"), "headImg", headImg,
                "sex", s(user, "sex"), "birthday", s(user, "birthday"), "telephone", s(user, "telephone"),
                "phoneAccount", s(user, "telephone"), "qqAccount", s(user, "qqAccount"), "qqName", s(user, "qqName"),
                "wechatAccount", s(user, "wechatAccount"), "wechatName", s(user, "wechatName"),
                "weiboAccount", s(user, "weiboAccount"), "weiboName", s(user, "weiboName"));
    }

    private void loggedIn(Req r, JsonObject user) throws IOException {
        // A token is a random UUID without dashes and stays valid until logout removes it; no
        // other code path ends a session.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "id"));
        answer(r, true, "0", "登录成功", o("data", userData(user, token)));
    }

    // ---------------------------------------------------------------- login

    private void login(Req r) throws IOException {
        JsonObject user = byPhone(r.p("userName"));
        if (user == null || !s(user, "password").equals(r.p("password"))) {
            refuse(r, "用户名或密码错误");
            return;
        }
        loggedIn(r, user);
    }

    private void checkUser(Req r) throws IOException {
        if (byPhone(r.p("userName")) == null) {
            refuse(r, "该账号未注册");
        } else {
            answer(r, true, "0", "该账号已注册", null);
        }
    }

    private void sendCode(Req r) throws IOException {
        String phone = r.p("userName");
        if (!phone.matches("\\d{6,15}")) {
            answer(r, false, "-1", "手机号格式不正确", null);
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stubserver] 验证码 " + phone + ": " + code);
        answer(r, true, "0", "验证码已发送", null);
    }

    private boolean codeMatches(Req r) {
        String code = codes.get(r.p("userName"));
        return code != null && code.equals(r.p("checkCode"));
    }

    private void verifyCode(Req r) throws IOException {
        if (codeMatches(r)) {
            answer(r, true, "0", "验证成功", null);
        } else {
            refuse(r, "验证码错误");
        }
    }

    private void codeLogin(Req r) throws IOException {
        if (!codeMatches(r)) {
            refuse(r, "验证码错误");
            return;
        }
        JsonObject user = byPhone(r.p("userName"));
        if (user == null) {
            refuse(r, "该手机号未注册");
            return;
        }
        codes.remove(r.p("userName"));
        loggedIn(r, user);
    }

    private void thirdLogin(Req r) throws IOException {
        String type = r.p("thirdLoginType").toLowerCase();
        for (JsonObject user : users.values()) {
            if (!r.p("thirdLoginCode").isEmpty() && r.p("thirdLoginCode").equals(s(user, type + "Account"))) {
                loggedIn(r, user);
                return;
            }
        }
        refuse(r, "该第三方账号未绑定");
    }

    private void logout(Req r) throws IOException {
        if (tokens.remove(token(r)) == null) {
            refuse(r, "未登录");
        } else {
            answer(r, true, "0", "已退出登录", null);
        }
    }

    private void changePassword(Req r) throws IOException {
        withUser(r, user -> {
            if (!s(user, "password").equals(r.p("oldPassword"))) {
                refuse(r, "原密码错误");
            } else if (r.p("password").length() < 6 || !r.p("password").equals(r.p("password2"))) {
                refuse(r, "两次输入的新密码不一致或少于6位");
            } else {
                user.addProperty("password", r.p("password"));
                answer(r, true, "0", "密码已修改", null);
            }
        });
    }

    // ---------------------------------------------------------------- account settings

    /** The phone field, or the qq / wechat / weibo account and name fields, of an account type. */
    private static String accountKey(String type) {
        String t = type.toLowerCase();
        return "qq".equals(t) || "wechat".equals(t) || "weibo".equals(t) ? t : "telephone";
    }

    private JsonObject owner(String type, String account) {
        String key = accountKey(type);
        for (JsonObject user : users.values()) {
            if (!account.isEmpty() && account.equals(s(user, "telephone".equals(key) ? key : key + "Account"))) {
                return user;
            }
        }
        return null;
    }

    private void bind(Req r) throws IOException {
        withUser(r, user -> {
            String key = accountKey(r.p("accountType"));
            JsonObject other = owner(r.p("accountType"), r.p("account"));
            if (other != null && other != user && !"yes".equals(r.p("isReverse"))) {
                refuse(r, "该账号已绑定其他用户");
                return;
            }
            if (other != null && other != user) {
                other.addProperty("telephone".equals(key) ? key : key + "Account", "");
            }
            if ("telephone".equals(key)) {
                user.addProperty("telephone", r.p("account"));
            } else {
                user.addProperty(key + "Account", r.p("account"));
                user.addProperty(key + "Name", r.p("accountName"));
            }
            answer(r, true, "0", "绑定成功", o("data", userData(user, token(r))));
        });
    }

    private void unbind(Req r) throws IOException {
        withUser(r, user -> {
            String key = accountKey(r.p("accountType"));
            String field = "telephone".equals(key) ? key : key + "Account";
            if (!r.p("account").equals(s(user, field))) {
                refuse(r, "未绑定该账号");
                return;
            }
            user.addProperty(field, "");
            if (!"telephone".equals(key)) {
                user.addProperty(key + "Name", "");
            }
            answer(r, true, "0", "解绑成功", o("data", userData(user, token(r))));
        });
    }

    private void checkBind(Req r) throws IOException {
        withUser(r, user -> {
            JsonObject other = byPhone(r.p("userName"));
            if (other != null && other != user) {
                refuse(r, "该手机号已绑定其他账号");
            } else {
                answer(r, true, "0", "", null);
            }
        });
    }

    private void checkBeforeBinding(Req r) throws IOException {
        withUser(r, user -> {
            JsonObject other = owner(r.p("accountType"), r.p("account"));
            if (other == null) {
                answer(r, true, "0", "可以绑定", null);
            } else if (other == user) {
                answer(r, true, "1", "已绑定当前账号", null);
            } else {
                answer(r, true, "2", "该账号已绑定其他用户", null);
            }
        });
    }

    private void changeNick(Req r) throws IOException {
        withUser(r, user -> {
            for (String key : new String[]{"nickName", "sex", "birthday"}) {
                if (!r.p(key).isEmpty()) {
                    user.addProperty(key, r.p(key));
                }
            }
            answer(r, true, "0", "修改成功", o("data", userData(user, token(r))));
        });
    }

    private void changeHead(Req r) throws IOException {
        withUser(r, user -> {
            if (r.p("headImg").isEmpty()) {
                refuse(r, "头像不能为空");
                return;
            }
            // the picture itself is not kept; the user's avatar moves to a new generated image
            user.addProperty("headImg", NewsApi.picture("avatar", s(user, "id") + "-" + Integer.toHexString(r.p("headImg").hashCode())));
            answer(r, true, "0", "头像已更新", o("data", userData(user, token(r))));
        });
    }

    // ---------------------------------------------------------------- credits

    private JsonArray tasks(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject task : objects(d.users.getAsJsonArray("tasks"))) {
            int done = taskDone.getOrDefault(s(user, "id") + "/" + s(task, "taskCode"), 0);
            int total = Integer.parseInt(s(task, "totalNum"));
            list.add(o("taskCode", s(task, "taskCode"), "taskName", s(task, "taskName"), "credits", s(task, "credits"),
                    "completed", done >= total ? "yes" : "no", "completedNum", String.valueOf(done), "totalNum", s(task, "totalNum"),
                    "condition", s(task, "condition")));
        }
        return list;
    }

    private void creditsTask(Req r) throws IOException {
        withUser(r, user -> {
            JsonObject task = null;
            for (JsonObject t : objects(d.users.getAsJsonArray("tasks"))) {
                if (s(t, "taskCode").equals(r.p("task"))) {
                    task = t;
                }
            }
            if (task == null) {
                refuse(r, "没有这项任务");
                return;
            }
            String key = s(user, "id") + "/" + s(task, "taskCode");
            int done = taskDone.getOrDefault(key, 0);
            if (done >= Integer.parseInt(s(task, "totalNum"))) {
                answer(r, true, "1", "今日任务已完成", null);
                return;
            }
            taskDone.put(key, done + 1);
            int credits = Integer.parseInt(s(task, "credits"));
            user.addProperty("credits", user.get("credits").getAsInt() + credits);
            user.getAsJsonArray("history").add(o("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "credits", String.valueOf(credits), "description", s(task, "taskName"), "operate", "add"));
            answer(r, true, "0", s(task, "taskName") + "，积分+" + credits, null);
        });
    }

    /** The user's credit history between startday and endday (yyyy-MM-dd, either may be empty), newest first. */
    private List<JsonObject> history(JsonObject user, String start, String end) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : objects(user.getAsJsonArray("history"))) {
            String day = s(h, "createDate").substring(0, 10);
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                list.add(0, h);
            }
        }
        return list;
    }

    private void creditsDetail(Req r) throws IOException {
        withUser(r, user -> {
            List<JsonObject> list = history(user, r.p("startday"), r.p("endday"));
            int size = Math.max(r.intP("pageSize", 20), 1);
            int from = (Math.max(r.intP("pageIndex", 1), 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + size); i++) {
                page.add(list.get(i));
            }
            answer(r, true, "0", "", o("list", page));
        });
    }

    private void creditsStatistics(Req r) throws IOException {
        withUser(r, user -> {
            Map<String, Integer> sums = new HashMap<>();
            for (JsonObject h : history(user, r.p("startday"), r.p("endday"))) {
                sums.merge(s(h, "operate"), Integer.parseInt(s(h, "credits")), Integer::sum);
            }
            answer(r, true, "0", "", o("type", r.p("type"), "add", sums.getOrDefault("add", 0),
                    "reduce", sums.getOrDefault("reduce", 0), "credits", String.valueOf(user.get("credits").getAsInt())));
        });
    }
}
