/*
 * Part of the replacement for the maker's back end (see StubServer.java for the rules): the small
 * HTML pages the app's WebViews load (questions of a case, a student's answer sheet, one
 * question's statistics, the class's knowledge points, one question's detail), computed from the
 * state, and the LAN file server (status probe, answer images, the client package).
 * A page with an unknown or expired token navigates to renrenor://Token_Invalid; the knowledge
 * list without any point navigates to renrenor://EmptyData.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

final class WebPages {
    private WebPages() {
    }

    /** The page's HTML, or null for an unknown page. */
    static String page(StubServer s, String name, Map<String, String> q, long now) {
        switch (name) {
            case "tng_questions.html":
            case "knowledgelist.html":
            case "questionStatistic.html":
            case "questionDetail.html":
                if (s.webUser(q.get("access_token"), now) == null) return navigate("Token_Invalid");
                break;
            case "answersheet.html":
                if (s.webUser(q.get("token"), now) == null) return navigate("Token_Invalid");
                break;
            default:
                return null;
        }
        Data d = s.data;
        switch (name) {
            case "tng_questions.html":
                return questions(d, d.cases.get(q.get("tngCaseUuid")));
            case "knowledgelist.html":
                return knowledge(d, d.job(str(q.get("classUuid")), str(q.get("tngCaseUuid"))));
            case "answersheet.html":
                return answerSheet(s, d.job(str(q.get("classId")), str(q.get("tngCaseId"))), str(q.get("stuId")),
                        "1".equals(q.get("useLANImageURL")));
            case "questionStatistic.html":
                return questionStatistic(d, d.job(str(q.get("classUuid")), str(q.get("tngCaseUuid"))),
                        d.ques.get(str(q.get("localQueUuid"))));
            default:
                return questionDetail(d.ques.get(str(q.get("localQueUuid"))));
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    static String esc(Object o) {
        String s = String.valueOf(o);
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\n': b.append("<br>"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#333}table{border-collapse:collapse}"
                + "td,th{border:1px solid #ddd;padding:4px 8px}.q{margin:10px 0;padding:8px;border-bottom:1px solid #eee}"
                + ".tag{color:#f5a560}.rate{color:#26c7c1;font-weight:bold}</style></head><body>" + body + "</body></html>";
    }

    /** A page that navigates to renrenor://{host} at once (the app's WebViewClients catch it). */
    static String navigate(String host) {
        String url = "renrenor://" + host;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + host + "</title></head><body>"
                + "<a id=\"go\" href=\"" + url + "\">" + url + "</a>"
                + "<script>window.location.href='" + url + "';</script></body></html>";
    }

    private static String message(String text) {
        return html(text, "<p id=\"message\">" + esc(text) + "</p>");
    }

    static String questions(Data d, Data.Case c) {
        if (c == null) return message("未找到该练习");
        StringBuilder b = new StringBuilder();
        b.append("<h2 id=\"title\">").append(esc(c.name)).append("</h2><p id=\"chapter\">")
                .append(esc(c.chapter.name + " / " + c.lesson)).append(" · ")
                .append("1".equals(c.tngType) ? "等级批阅" : "分数批阅").append(" · 共").append(c.ques.size())
                .append("题，满分").append(esc(Data.fmt1(c.total()))).append("</p>");
        for (Data.Que q : c.ques) {
            b.append("<div class=\"q\" data-que=\"").append(esc(q.uuid)).append("\"><b>").append(esc(q.num)).append(". ")
                    .append(esc(q.typeName)).append("</b>（").append(esc(Data.fmt1(q.score()))).append("分）");
            if (q.optional) b.append("<span class=\"tag\">选做</span>");
            b.append("<p class=\"stem\">").append(esc(q.stem)).append("</p><p class=\"answer\">答案：")
                    .append(esc(q.answer)).append("</p><p class=\"analysis\">解析：").append(esc(q.analysis)).append("</p></div>");
        }
        return html(c.name, b.toString());
    }

    static String knowledge(Data d, Data.Job j) {
        if (j == null) return navigate("EmptyData");
        JSONArray points = Statistics.of(d, j).getJSONArray("knowledge");
        if (points.isEmpty()) return navigate("EmptyData");
        StringBuilder b = new StringBuilder();
        b.append("<h2 id=\"title\">").append(esc(j.tcase.name)).append(" · 知识点掌握情况</h2>")
                .append("<table id=\"knowledge\"><tr><th>知识点</th><th>题目</th><th>得分率</th></tr>");
        for (Object o : points) {
            JSONObject p = (JSONObject) o;
            b.append("<tr class=\"point\"><td>").append(esc(p.getString("name"))).append("</td><td>")
                    .append(esc(String.join("、", p.getJSONArray("queNums").toJavaList(String.class))))
                    .append("</td><td class=\"rate\">").append(esc(p.getString("scoringRate"))).append("%</td></tr>");
        }
        return html(j.tcase.name, b.append("</table>").toString());
    }

    static String answerSheet(StubServer s, Data.Job j, String stuUuid, boolean lan) {
        Data d = s.data;
        Data.Stu st = d.students.get(stuUuid);
        if (j == null || st == null) return message("未找到作业");
        if (!j.submitted(stuUuid)) return message(st.stuName + " 未提交作业");
        JSONObject grade = null;
        for (Object o : Statistics.of(d, j).getJSONArray("grades")) {
            if (stuUuid.equals(((JSONObject) o).getString("stuUuid"))) grade = (JSONObject) o;
        }
        StringBuilder b = new StringBuilder();
        b.append("<h2 id=\"title\">").append(esc(st.stuName)).append(" · ").append(esc(j.tcase.name)).append("</h2>")
                .append("<p id=\"summary\">得分 ").append(esc(Data.fmt1(grade.getFloatValue("stuJobGrade")))).append(" / ")
                .append(esc(Data.fmt1(grade.getFloatValue("scoreAssem")))).append("，得分率 <span class=\"rate\">")
                .append(esc(grade.getString("scoringRate"))).append("%</span></p>");
        for (Data.Que q : j.tcase.ques) {
            Data.Ans a = j.answer(stuUuid, q.uuid);
            b.append("<div class=\"q\" data-que=\"").append(esc(q.uuid)).append("\"><b>").append(esc(q.num)).append(". ")
                    .append(esc(q.typeName)).append("</b>");
            if (q.optional) b.append("<span class=\"tag\">选做</span>");
            if (a == null) {
                b.append("<p class=\"none\">未作答</p></div>");
                continue;
            }
            b.append("<p class=\"score\">").append(esc(Data.fmt1(a.score()))).append(" / ").append(esc(Data.fmt1(a.full())));
            for (Data.Row r : a.rows) {
                Integer lv = Data.level(r.rightFlg);
                b.append(" [").append(r.subNum == null ? "" : esc(r.subNum) + " ")
                        .append(!"1".equals(r.markStatus) ? "未批阅" : !q.scored() && lv != null ? "等级" + lv
                                : Data.fmt1(Data.rowScore(q, r)) + "分").append("]");
            }
            b.append("</p>");
            JSONArray imgs = d.imagesJson(a, s.port);
            for (Object o : imgs) {
                JSONObject img = (JSONObject) o;
                b.append("<img src=\"").append(esc(img.getString(lan ? "localImageHref" : "outerImageHref"))).append("\" width=\"200\">");
            }
            if (!a.opts.isEmpty()) {
                b.append("<p class=\"opts\">");
                for (String[] op : a.opts) {
                    for (Data.MarkOpt m : d.markOpts) {
                        if (m.guuid.equals(op[0])) b.append("<span class=\"tag\">").append(esc(m.name))
                                .append(op[1] == null || op[1].isEmpty() ? "" : "：" + esc(op[1])).append("</span> ");
                    }
                }
                b.append("</p>");
            }
            b.append("</div>");
        }
        return html(st.stuName, b.toString());
    }

    static String questionStatistic(Data d, Data.Job j, Data.Que q) {
        if (j == null || q == null || q.tcase != j.tcase) return message("未找到题目");
        String rate = "0.0";
        for (Object o : Statistics.of(d, j).getJSONArray("questions")) {
            if (q.uuid.equals(((JSONObject) o).getString("localQueUuid"))) rate = ((JSONObject) o).getString("scoringRate");
        }
        StringBuilder b = new StringBuilder();
        int answered = 0;
        int[] levels = new int[6];
        StringBuilder rows = new StringBuilder();
        for (Data.Stu st : j.clazz.students) {
            Data.Ans a = j.answer(st.guuid, q.uuid);
            if (a == null) continue;
            answered++;
            if (!q.scored()) {
                for (Data.Row r : a.rows) {
                    Integer lv = Data.level(r.rightFlg);
                    if ("1".equals(r.markStatus) && lv != null) levels[lv]++;
                }
            }
            rows.append("<tr class=\"stu\"><td>").append(esc(st.stuName)).append("</td><td>")
                    .append(a.marked() ? esc(Data.fmt1(a.score())) : "未批阅").append("</td><td>")
                    .append(esc(Data.fmt1(a.full()))).append("</td></tr>");
        }
        b.append("<h2 id=\"title\">第").append(esc(q.num)).append("题 · ").append(esc(q.typeName)).append("</h2>")
                .append("<p class=\"stem\">").append(esc(q.stem)).append("</p>")
                .append("<p id=\"summary\">得分率 <span class=\"rate\">").append(esc(rate)).append("%</span>，作答 ")
                .append(answered).append(" / ").append(j.clazz.students.size()).append(" 人</p>");
        if (!q.scored()) {
            b.append("<p id=\"levels\">");
            for (int i = 5; i >= 0; i--) b.append("等级").append(i).append("：").append(levels[i]).append("  ");
            b.append("</p>");
        }
        b.append("<table id=\"students\"><tr><th>学生</th><th>得分</th><th>满分</th></tr>").append(rows).append("</table>");
        return html("第" + q.num + "题", b.toString());
    }

    static String questionDetail(Data.Que q) {
        if (q == null) return message("未找到题目");
        return html("第" + q.num + "题", "<h2 id=\"title\">第" + esc(q.num) + "题 · " + esc(q.typeName) + "</h2>"
                + "<p class=\"stem\">" + esc(q.stem) + "</p><p class=\"answer\">答案：" + esc(q.answer)
                + "</p><p class=\"analysis\">解析：" + esc(q.analysis) + "</p>");
    }

    /** /image/status/, /image/file?img=..., /outer/image/file?img=..., /files/{package}. */
    static void file(StubServer s, HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Data d = s.data;
        if (path.equals("/image/status/") || path.equals("/image/status")) {
            StubServer.send(ex, 200, "text/plain;charset=UTF-8", StubServer.bytes("OK"));
            return;
        }
        byte[] bytes = null;
        // Images go out as plain bytes: the app reads them through URL.getContent() as a stream.
        String type = "application/octet-stream";
        if (path.equals("/image/file") || path.equals("/outer/image/file")) {
            String img = q.get("img");
            if (img != null && d.images.contains(img)) bytes = Data.resource("img/" + img);
        } else if (path.equals("/files/" + d.clientVersion.getString("file"))) {
            bytes = Data.resource(d.clientVersion.getString("file"));
            type = "application/vnd.android.package-archive";
        }
        if (bytes == null) StubServer.send(ex, 404, "text/plain", StubServer.bytes("not found"));
        else StubServer.send(ex, 200, type, bytes);
    }
}
