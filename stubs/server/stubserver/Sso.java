/*
 * Part of the replacement for the maker's back end (see StubServer.java for the rules): the SSO
 * calls – login (UserDto), password change and the client version check.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Sso {
    private Sso() {
    }

    static void register(StubServer s) {
        s.route("POST", StubServer.SSO + "/sso/security/getAccessToken", false, r -> login(s, r));
        s.route("POST", StubServer.SSO + "/sso/security/user/updateUserPassword", true, r -> updatePassword(s, r));
        s.route("GET", StubServer.SSO + "/base/clientVersion/getClientVersion", false, r -> clientVersion(s, r));
    }

    /** LoginCondition {loginId, password, roleTypeUuid "ROLE_TYPE_002"} -> UserDto with a new token. */
    static JSONObject login(StubServer s, StubServer.Req r) {
        JSONObject b = r.body();
        String loginId = b.getString("loginId");
        String password = b.getString("password");
        String role = b.getString("roleTypeUuid");
        Data.Teacher t = null;
        for (Data.Teacher x : s.data.teachers) if (x.loginId.equals(loginId)) t = x;
        if (t == null || !t.password.equals(password) || (role != null && !"ROLE_TYPE_002".equals(role))) {
            JSONObject o = new JSONObject(true);
            o.put("statusCode", 404);
            o.put("bizCode", "40011");
            o.put("message", "用户名或密码错误");
            return o;
        }
        return userDto(s, t, s.issueToken(t, r.now));
    }

    static JSONObject userDto(StubServer s, Data.Teacher t, String token) {
        Data d = s.data;
        JSONObject u = new JSONObject(true);
        u.put("guuid", t.userUuid);
        u.put("loginId", t.loginId);
        u.put("fullName", t.fullName);
        u.put("initPwdFlg", t.initPwdFlg);
        u.put("validFlg", true);
        u.put("bindFlg", "0");
        u.put("delFlg", "0");
        u.put("tenantUuid", d.schUuid);
        u.put("pwdVersion", 1);
        u.put("roleTypeUuid", "ROLE_TYPE_002");
        u.put("accessToken", token);

        JSONObject tu = new JSONObject(true);
        String firstKemu = t.classesByKemu.isEmpty() ? null : t.classesByKemu.keySet().iterator().next();
        tu.put("teacherUuid", t.teacherUuid);
        tu.put("teacherName", t.fullName);
        tu.put("teacherSex", t.sex);
        tu.put("schUuid", d.schUuid);
        tu.put("schName", d.schName);
        tu.put("firstWord", t.fullName.substring(0, 1));
        tu.put("teachKemuShort", firstKemu);
        tu.put("teachKemuName", d.subjectNames.get(firstKemu));
        tu.put("schYearTermUuid", "term-2024-1");
        tu.put("adminFlg", "0");
        tu.put("subjectDelFlg", "0");
        tu.put("localFileServerIp", d.localFileServerIp);
        tu.put("outerFileServerIp", "localhost:" + s.port);
        JSONArray subjects = new JSONArray();
        JSONObject map = new JSONObject(true);
        Set<String> classUuids = new LinkedHashSet<>();
        int i = 0;
        for (Map.Entry<String, List<String>> e : t.classesByKemu.entrySet()) {
            JSONObject sub = new JSONObject(true);
            sub.put("teachSubjectName", d.subjectNames.get(e.getKey()));
            sub.put("teachKemuShort", e.getKey());
            sub.put("showIndex", ++i);
            subjects.add(sub);
            JSONArray cl = new JSONArray();
            for (String c : e.getValue()) {
                cl.add(Arrange.teachClassJson(d, t, e.getKey(), d.classes.get(c)));
                classUuids.add(c);
            }
            map.put(e.getKey(), cl);
        }
        tu.put("teachSubjectList", subjects);
        tu.put("teachClassDtoMap", map);
        JSONArray classes = new JSONArray();
        for (String c : classUuids) {
            Data.Clazz z = d.classes.get(c);
            JSONObject o = new JSONObject(true);
            o.put("guuid", z.guuid);
            o.put("className", z.className);
            o.put("schUuid", d.schUuid);
            o.put("grade", z.grade);
            o.put("delFlg", "0");
            classes.add(o);
        }
        tu.put("classesList", classes);
        u.put("teacherUserDto", tu);
        return u;
    }

    /** UserPasswordDto {userUuid, password (old), newPassword}: 50013 wrong old password, 41010 bad new one. */
    static JSONObject updatePassword(StubServer s, StubServer.Req r) {
        JSONObject b = r.body();
        String userUuid = b.getString("userUuid");
        if (userUuid != null && !userUuid.equals(r.user.userUuid)) throw new StubServer.Biz("00005");
        if (!r.user.password.equals(b.getString("password"))) throw new StubServer.Biz("50013");
        String nw = b.getString("newPassword");
        if (nw == null || nw.length() < 6 || nw.length() > 16 || "123456".equals(nw)) throw new StubServer.Biz("41010");
        r.user.password = nw;
        r.user.initPwdFlg = false;
        return null;
    }

    /** ClientVersion of the seed; filePath is a URL of this server that serves the package. */
    static JSONObject clientVersion(StubServer s, StubServer.Req r) {
        JSONObject v = s.data.clientVersion;
        String tool = r.p("clientToolid");
        if (tool != null && !tool.equals(v.getString("clientToolid"))) throw new StubServer.Biz("40007");
        JSONObject o = new JSONObject(true);
        o.put("clientToolid", v.getString("clientToolid"));
        o.put("schUuid", r.p("schUuid"));
        o.put("osType", v.getString("osType"));
        o.put("osMin", "4.4");
        o.put("versionNum", v.getInteger("versionNum"));
        o.put("versionName", v.getString("versionName"));
        o.put("information", v.getString("information"));
        o.put("filePath", s.baseUrl() + "/files/" + v.getString("file"));
        return o;
    }
}
