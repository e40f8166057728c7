/*
 * Part of the replacement for the maker's back end (see StubServer.java for the rules): books,
 * cases per chapter, arranging and cancelling jobs, and the job lists of the marking tab.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Arrange {
    private Arrange() {
    }

    static void register(StubServer s) {
        String a = StubServer.WS + "/ws/hw/arrangeWork/";
        s.route("GET", StubServer.RES + "/resource/book/getBookListByTeachKemuShort", true, r -> books(s, r));
        s.route("GET", a + "getBookTngCaseListDto", true, r -> bookCases(s, r));
        s.route("GET", a + "getClassListForUnArrange", true, r -> classes(s, r, false));
        s.route("GET", a + "getClassListForCancel", true, r -> classes(s, r, true));
        s.route("POST", a + "saveArrangeWork", true, r -> save(s, r));
        s.route("POST", a + "cancelArrangeWork", true, r -> cancel(s, r));
        s.route("GET", a + "getClassJobListForMark", true, r -> jobsForMark(s, r));
        s.route("GET", a + "getArrangeTngCaseListByCls", true, r -> jobsOfClass(s, r));
        s.route("GET", a + "getHwClassJobByUuId", true, r -> job(s, r));
    }

    static JSONObject teachClassJson(Data d, Data.Teacher t, String kemu, Data.Clazz z) {
        JSONObject o = new JSONObject(true);
        o.put("guuid", t.teacherUuid + "-" + z.guuid + "-" + kemu);
        o.put("schUuid", d.schUuid);
        o.put("classUuid", z.guuid);
        o.put("className", z.className);
        o.put("teacherUuid", t.teacherUuid);
        o.put("teachKemuShort", kemu);
        return o;
    }

    /** BookPagingVo {bookList} of a subject. */
    static JSONObject books(StubServer s, StubServer.Req r) {
        String kemu = r.need("teachKemuShort");
        JSONArray list = new JSONArray();
        for (Data.Book b : s.data.books) {
            if (!b.kemu.equals(kemu)) continue;
            JSONObject o = new JSONObject(true);
            o.put("guuid", b.guuid);
            o.put("bookName", b.bookName);
            o.put("teachKemuShort", b.kemu);
            o.put("bookVersionName", "人教版");
            o.put("deleteFlg", "0");
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("bookList", list);
        o.put("total", list.size());
        return o;
    }

    /** {listBookTngCaseListDto}: one entry per level-1 chapter with its cases; hwClassJob = this class's job. */
    static JSONObject bookCases(StubServer s, StubServer.Req r) {
        Data d = s.data;
        String classUuid = r.need("classUuid");
        Data.Book book = null;
        for (Data.Book b : d.books) if (b.guuid.equals(r.need("bookUuid"))) book = b;
        if (book == null) throw new StubServer.Biz("40007");
        JSONArray list = new JSONArray();
        for (Data.Chapter ch : book.chapters) {
            JSONObject o = new JSONObject(true);
            o.put("bookUuid", book.guuid);
            o.put("firstLvlChapterUuid", ch.guuid);
            o.put("firstLvlChapterName", ch.name);
            JSONArray cases = new JSONArray();
            for (Data.Case c : ch.cases) cases.add(d.caseJson(c, d.job(classUuid, c.guuid)));
            o.put("listHwTrainingCaseDto", cases);
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("listBookTngCaseListDto", list);
        return o;
    }

    /** TeachClassDtoListVo {list}: classes to arrange (without the case) or to cancel (with it, unscanned). */
    static JSONObject classes(StubServer s, StubServer.Req r, boolean forCancel) {
        Data d = s.data;
        Data.Teacher t = d.teacherByUuid(r.need("teacherUuid"));
        Data.Case c = d.caseByCode(r.need("tngCaseCode"));
        String kemu = r.need("teachKemuShort");
        if (t == null || c == null) throw new StubServer.Biz("40007");
        JSONArray list = new JSONArray();
        List<String> own = t.classesByKemu.get(kemu);
        if (own != null) {
            for (String cls : own) {
                Data.Job j = d.job(cls, c.guuid);
                if (forCancel ? j != null && !j.scanned() : j == null) {
                    list.add(teachClassJson(d, t, kemu, d.classes.get(cls)));
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        return o;
    }

    private static Data.Case postedCase(Data d, JSONObject b) {
        Data.Case c = b.getString("guuid") == null ? null : d.cases.get(b.getString("guuid"));
        if (c == null && b.getString("tngCaseCode") != null) c = d.caseByCode(b.getString("tngCaseCode"));
        if (c == null) throw new StubServer.Biz("40007");
        return c;
    }

    private static List<String> postedClasses(JSONObject b) {
        JSONArray arr = b.getJSONArray("classUuidList");
        if (arr == null || arr.isEmpty()) throw new StubServer.Biz("41010");
        List<String> out = new ArrayList<>();
        for (Object o : arr) if (o != null && !out.contains(o.toString())) out.add(o.toString());
        return out;
    }

    /** HwTrainingCaseDto + classUuidList: one new job per class. */
    static JSONObject save(StubServer s, StubServer.Req r) {
        Data d = s.data;
        JSONObject b = r.body();
        Data.Case c = postedCase(d, b);
        List<String> classUuids = postedClasses(b);
        List<String> own = r.user.classesByKemu.get(c.kemu);
        for (String cls : classUuids) {
            Data.Clazz z = d.classes.get(cls);
            if (z == null) throw new StubServer.Biz("40007");
            if (own == null || !own.contains(cls)) throw new StubServer.Biz("00005");
            if (d.job(cls, c.guuid) != null) throw new StubServer.Biz("50017");
            if (z.students.isEmpty()) throw new StubServer.Biz("50009");
        }
        for (String cls : classUuids) {
            Data.Job j = new Data.Job();
            j.guuid = d.newId("job");
            j.tcase = c;
            j.clazz = d.classes.get(cls);
            j.teacherUuid = r.user.teacherUuid;
            j.createTime = r.now;
            d.jobs.put(j.guuid, j);
        }
        return null;
    }

    /** Removes the jobs of the case in the listed classes; 50014 once answers were scanned. */
    static JSONObject cancel(StubServer s, StubServer.Req r) {
        Data d = s.data;
        JSONObject b = r.body();
        Data.Case c = postedCase(d, b);
        List<String> classUuids = postedClasses(b);
        List<Data.Job> gone = new ArrayList<>();
        for (String cls : classUuids) {
            Data.Job j = d.job(cls, c.guuid);
            if (j == null) throw new StubServer.Biz("40007");
            if (j.scanned()) throw new StubServer.Biz("50014");
            gone.add(j);
        }
        for (Data.Job j : gone) d.jobs.remove(j.guuid);
        return null;
    }

    /** ClassJobDtoListVo {classJobDtoList}: the teacher's scanned jobs still being marked. */
    static JSONObject jobsForMark(StubServer s, StubServer.Req r) {
        Data d = s.data;
        String teacherUuid = r.need("teacherUuid");
        JSONArray list = new JSONArray();
        for (Data.Job j : d.jobs.values()) {
            if (!j.teacherUuid.equals(teacherUuid) || !"0".equals(j.markState) || !j.scanned()) continue;
            JSONObject o = d.jobJson(j);
            o.put("tngCaseName", j.tcase.name);
            o.put("className", j.clazz.className);
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("classJobDtoList", list);
        return o;
    }

    /** TngCaseDtoPagingVo {listHwTrainingCaseDto}: the class's jobs of a subject, newest first. */
    static JSONObject jobsOfClass(StubServer s, StubServer.Req r) {
        Data d = s.data;
        String classUuid = r.need("classUuid");
        String kemu = r.need("teachKemuShort");
        int days = 0;
        try {
            if (r.p("arrangeDays") != null) days = Math.abs(Integer.parseInt(r.p("arrangeDays")));
        } catch (NumberFormatException e) {
            throw new StubServer.Biz("41010");
        }
        String markState = r.p("markState");
        List<Data.Job> list = new ArrayList<>();
        for (Data.Job j : d.jobs.values()) {
            if (!j.clazz.guuid.equals(classUuid) || !j.tcase.kemu.equals(kemu)) continue;
            if (days > 0 && j.createTime < r.now - days * Data.DAY) continue;
            if (markState != null && !markState.equals(j.markState)) continue;
            list.add(j);
        }
        list.sort((x, y) -> Long.compare(y.createTime, x.createTime));
        JSONArray arr = new JSONArray();
        for (Data.Job j : list) arr.add(d.caseJson(j.tcase, j));
        JSONObject o = new JSONObject(true);
        o.put("listHwTrainingCaseDto", arr);
        o.put("total", arr.size());
        return o;
    }

    /** HwClassJob, flat. */
    static JSONObject job(StubServer s, StubServer.Req r) {
        Data.Job j = s.data.jobs.get(r.need("classJobUuid"));
        if (j == null) throw new StubServer.Biz("40007");
        return s.data.jobJson(j);
    }
}
