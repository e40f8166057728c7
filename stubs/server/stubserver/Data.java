/*
 * Part of the replacement for the maker's back end (see StubServer.java for the rules): the
 * in-memory state, loaded fresh from /stubserver/seed.json by every StubServer.start, and the
 * small computations the areas share (row scores, mark progress, the HwClassJob and case shapes).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Data {
    static final long DAY = 24L * 3600 * 1000;
    /** rightFlg values of levels 0..5 (index = level). */
    static final String[] LEVEL_FLAGS = {"0", "1", "3", "5", "7", "9"};

    String schUuid, schName, localFileServerIp;
    JSONObject clientVersion;
    final Map<String, String> subjectNames = new LinkedHashMap<>();
    final List<String> images = new ArrayList<>();
    final Map<String, Clazz> classes = new LinkedHashMap<>();
    final Map<String, Stu> students = new HashMap<>();
    final List<Teacher> teachers = new ArrayList<>();
    final List<Book> books = new ArrayList<>();
    final Map<String, Case> cases = new LinkedHashMap<>();
    final Map<String, Que> ques = new HashMap<>();
    final List<MarkOpt> markOpts = new ArrayList<>();
    final Map<String, Job> jobs = new LinkedHashMap<>();
    private int seq = 0;

    static final class Teacher {
        String userUuid, teacherUuid, loginId, password, fullName, sex;
        boolean initPwdFlg;
        final Map<String, List<String>> classesByKemu = new LinkedHashMap<>();
    }

    static final class Clazz {
        String guuid, className;
        int grade;
        final List<Stu> students = new ArrayList<>();
    }

    static final class Stu {
        String guuid, stuName, stuNum, classUuid;
    }

    static final class Book {
        String guuid, bookName, kemu;
        final List<Chapter> chapters = new ArrayList<>();
    }

    static final class Chapter {
        String guuid, name;
        Book book;
        final List<Case> cases = new ArrayList<>();
    }

    static final class Case {
        String guuid, code, name, lesson, tngType, lvl, scope, kemu;
        Book book;
        Chapter chapter;
        final List<Que> ques = new ArrayList<>();

        float total() {
            float t = 0;
            for (Que q : ques) t += q.score();
            return t;
        }
    }

    static final class Que {
        String uuid, num, typeName, stem, answer, analysis;
        int showIndex, form;
        boolean optional;
        Case tcase;
        final List<Float> subs = new ArrayList<>();     // one entry per answer row: its score
        final List<String> knowledge = new ArrayList<>();

        float score() {
            float t = 0;
            for (Float f : subs) t += f;
            return t;
        }

        /** Rows of a scored question take stuQueScore; the others take a level (rightFlg). */
        boolean scored() {
            return !"1".equals(tcase.tngType) || form == 100;
        }
    }

    static final class MarkOpt {
        String guuid, dictUuid, dictName, name;
        int showIndex, selectType;
    }

    static final class Job {
        String guuid, teacherUuid;
        Case tcase;
        Clazz clazz;
        long createTime;
        Long scanTime, markOverTime;
        String markState = "0", statisticsState = "0";
        final Set<String> unpaid = new LinkedHashSet<>();
        /** stuUuid -> localQueUuid -> answer, in class and question order. */
        final Map<String, Map<String, Ans>> answers = new LinkedHashMap<>();
        /** Statistics computed by setMarkOver (or at load for seeded finished jobs). */
        JSONObject stats;

        boolean scanned() {
            return scanTime != null;
        }

        boolean submitted(String stuUuid) {
            return scanned() && !unpaid.contains(stuUuid);
        }

        Ans answer(String stuUuid, String queUuid) {
            Map<String, Ans> m = answers.get(stuUuid);
            return m == null ? null : m.get(queUuid);
        }

        List<Ans> allAnswers() {
            List<Ans> out = new ArrayList<>();
            for (Map<String, Ans> m : answers.values()) out.addAll(m.values());
            return out;
        }
    }

    static final class Ans {
        String stuUuid, queUuid;
        Que que;
        final List<Row> rows = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        String postilTrack, postilContent, postilGuuid;
        /** [markOptUuid, remark, guuid] */
        final List<String[]> opts = new ArrayList<>();

        boolean marked() {
            for (Row r : rows) if (!"1".equals(r.markStatus)) return false;
            return true;
        }

        float score() {
            float t = 0;
            for (Row r : rows) t += rowScore(que, r);
            return t;
        }

        float full() {
            float t = 0;
            for (Row r : rows) t += r.queScore;
            return t;
        }
    }

    static final class Row {
        String guuid, subNum;
        int subIndex;
        float queScore;
        Float stuQueScore;
        String rightFlg;
        String markStatus = "0";
    }

    // ------------------------------------------------------------------ shared rules

    static Integer level(String rightFlg) {
        for (int i = 0; i < LEVEL_FLAGS.length; i++) if (LEVEL_FLAGS[i].equals(rightFlg)) return i;
        return null;
    }

    /** Score of one answer row: unmarked 0; scored rows stuQueScore; level rows level/5 x queScore. */
    static float rowScore(Que q, Row r) {
        if (!"1".equals(r.markStatus)) return 0f;
        Integer lv = level(r.rightFlg);
        if (q.scored() && r.stuQueScore != null) return r.stuQueScore;
        if (lv != null) return lv / 5f * r.queScore;
        return r.stuQueScore == null ? 0f : r.stuQueScore;
    }

    static int[] markCounts(Job j) {
        int all = 0, marked = 0;
        for (Ans a : j.allAnswers()) {
            for (Row r : a.rows) {
                all++;
                if ("1".equals(r.markStatus)) marked++;
            }
        }
        return new int[]{all, marked};
    }

    /** marked rows / all rows x 100, one decimal, exactly 100 only when every row is marked. */
    static double markProgress(Job j) {
        int[] c = markCounts(j);
        if (c[0] == 0) return 0.0;
        if (c[0] == c[1]) return 100.0;
        double p = Math.round(c[1] * 1000.0 / c[0]) / 10.0;
        return Math.min(p, 99.9);
    }

    static String fmt1(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    synchronized String newId(String prefix) {
        return prefix + "-" + (++seq);
    }

    Teacher teacherByUuid(String teacherUuid) {
        for (Teacher t : teachers) if (t.teacherUuid.equals(teacherUuid)) return t;
        return null;
    }

    Job job(String classUuid, String caseUuid) {
        for (Job j : jobs.values()) {
            if (j.clazz.guuid.equals(classUuid) && j.tcase.guuid.equals(caseUuid)) return j;
        }
        return null;
    }

    Case caseByCode(String code) {
        for (Case c : cases.values()) if (c.code.equals(code)) return c;
        return null;
    }

    // ------------------------------------------------------------------ shapes the app parses

    /** HwClassJob (flat). */
    JSONObject jobJson(Job j) {
        JSONObject o = new JSONObject(true);
        int[] c = markCounts(j);
        StringBuilder unpaid = new StringBuilder();
        for (String s : j.unpaid) unpaid.append(unpaid.length() == 0 ? "" : ",").append(s);
        o.put("guuid", j.guuid);
        o.put("tngCaseUuid", j.tcase.guuid);
        o.put("tngCaseCode", j.tcase.code);
        o.put("tngCaseVersion", 1);
        o.put("schUuid", schUuid);
        o.put("classUuid", j.clazz.guuid);
        o.put("teacherUuid", j.teacherUuid);
        o.put("teachKemuShort", j.tcase.kemu);
        o.put("plannedStuNum", j.clazz.students.size());
        o.put("actualStuNum", j.scanned() ? j.clazz.students.size() - j.unpaid.size() : 0);
        o.put("unpaidStuUuid", unpaid.toString());
        o.put("markProgress", markProgress(j));
        o.put("markCount", c[0]);
        o.put("havedMarkCount", c[1]);
        o.put("markState", j.markState);
        o.put("statisticsState", j.statisticsState);
        o.put("createTime", j.createTime);
        o.put("scanFlg", j.scanned() ? "1" : "0");
        if (j.scanTime != null) o.put("scanTime", j.scanTime);
        return o;
    }

    /** HwTrainingCaseDto of a case, with hwClassJob = the given job (null = not arranged). */
    JSONObject caseJson(Case c, Job j) {
        JSONObject o = new JSONObject(true);
        o.put("guuid", c.guuid);
        o.put("tngCaseCode", c.code);
        o.put("tngCaseVersion", 1);
        o.put("tngCaseName", c.name);
        o.put("schUuid", schUuid);
        o.put("bookUuid", c.book.guuid);
        o.put("bookName", c.book.bookName);
        o.put("chapterUuid", c.chapter.guuid);
        o.put("chapterName", c.lesson);
        o.put("firstLvlChapterUuid", c.chapter.guuid);
        o.put("firstLvlChapterName", c.chapter.name);
        o.put("tngType", c.tngType);
        o.put("tngCaseLvl", c.lvl);
        o.put("tngScopeFlg", c.scope);
        o.put("tngScore", c.total());
        o.put("teachKemuShort", c.kemu);
        o.put("teachKemuName", subjectNames.get(c.kemu));
        o.put("queCount", c.ques.size());
        o.put("existOptionalFlg", hasOptional(c) ? "1" : "0");
        o.put("releaseFlg", "1");
        if (j != null) o.put("hwClassJob", jobJson(j));
        return o;
    }

    private static boolean hasOptional(Case c) {
        for (Que q : c.ques) if (q.optional) return true;
        return false;
    }

    JSONObject studentJson(Stu s) {
        JSONObject o = new JSONObject(true);
        o.put("guuid", s.guuid);
        o.put("stuName", s.stuName);
        o.put("stuNum", s.stuNum);
        o.put("schUuid", schUuid);
        return o;
    }

    /** HwImgDetailDto list of one answer; each href has its own query string. */
    JSONArray imagesJson(Ans a, int port) {
        JSONArray arr = new JSONArray();
        for (String img : a.images) {
            String q = "img=" + img + "&stu=" + a.stuUuid + "&que=" + a.queUuid;
            JSONObject o = new JSONObject(true);
            o.put("localQueUuid", a.queUuid);
            o.put("stuUuid", a.stuUuid);
            o.put("fileName", img);
            o.put("uploadFlg", "1");
            o.put("localImageHref", "http://localhost:" + port + "/image/file?" + q);
            o.put("outerImageHref", "http://localhost:" + port + "/outer/image/file?" + q + "&src=outer");
            arr.add(o);
        }
        return arr;
    }

    // ------------------------------------------------------------------ seed loading

    static byte[] resource(String name) {
        try (InputStream in = Data.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    static Data load(long now) {
        byte[] bytes = resource("seed.json");
        if (bytes == null) throw new IllegalStateException("/stubserver/seed.json is not on the classpath");
        JSONObject seed = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        Data d = new Data();
        JSONObject sch = seed.getJSONObject("school");
        d.schUuid = sch.getString("guuid");
        d.schName = sch.getString("schName");
        d.localFileServerIp = sch.getString("localFileServerIp");
        d.clientVersion = seed.getJSONObject("clientVersion");
        JSONObject subj = seed.getJSONObject("subjects");
        for (String k : subj.keySet()) d.subjectNames.put(k, subj.getString(k));
        for (Object o : seed.getJSONArray("images")) d.images.add((String) o);

        for (Object o : seed.getJSONArray("classes")) {
            JSONObject c = (JSONObject) o;
            Clazz z = new Clazz();
            z.guuid = c.getString("guuid");
            z.className = c.getString("className");
            z.grade = c.getIntValue("grade");
            int n = 0;
            for (Object so : c.getJSONArray("students")) {
                JSONArray sa = (JSONArray) so;
                Stu s = new Stu();
                s.guuid = sa.getString(0);
                s.stuName = sa.getString(1);
                s.stuNum = z.guuid.replace("cls-", "") + String.format(Locale.ROOT, "%02d", ++n);
                s.classUuid = z.guuid;
                z.students.add(s);
                d.students.put(s.guuid, s);
            }
            d.classes.put(z.guuid, z);
        }

        for (Object o : seed.getJSONArray("teachers")) {
            JSONObject t = (JSONObject) o;
            Teacher te = new Teacher();
            te.userUuid = t.getString("userUuid");
            te.teacherUuid = t.getString("teacherUuid");
            te.loginId = t.getString("loginId");
            te.password = t.getString("password");
            te.fullName = t.getString("fullName");
            te.sex = t.getString("sex");
            te.initPwdFlg = t.getBooleanValue("initPwdFlg");
            for (Object so : t.getJSONArray("subjects")) {
                JSONObject s = (JSONObject) so;
                List<String> cl = new ArrayList<>();
                for (Object c : s.getJSONArray("classes")) cl.add((String) c);
                te.classesByKemu.put(s.getString("kemu"), cl);
            }
            d.teachers.add(te);
        }

        for (Object o : seed.getJSONArray("markOpts")) {
            JSONObject dict = (JSONObject) o;
            int i = 0;
            for (Object oo : dict.getJSONArray("options")) {
                JSONArray a = (JSONArray) oo;
                MarkOpt m = new MarkOpt();
                m.guuid = a.getString(0);
                m.name = a.getString(1);
                m.dictUuid = dict.getString("dictUuid");
                m.dictName = dict.getString("dictName");
                m.selectType = dict.getIntValue("selectType");
                m.showIndex = ++i;
                d.markOpts.add(m);
            }
        }

        for (Object o : seed.getJSONArray("books")) {
            JSONObject b = (JSONObject) o;
            Book book = new Book();
            book.guuid = b.getString("guuid");
            book.bookName = b.getString("bookName");
            book.kemu = b.getString("kemu");
            for (Object co : b.getJSONArray("chapters")) {
                JSONObject ch = (JSONObject) co;
                Chapter chapter = new Chapter();
                chapter.guuid = ch.getString("guuid");
                chapter.name = ch.getString("name");
                chapter.book = book;
                for (Object cso : ch.getJSONArray("cases")) {
                    JSONObject cs = (JSONObject) cso;
                    Case c = new Case();
                    c.guuid = cs.getString("guuid");
                    c.code = cs.getString("code");
                    c.name = cs.getString("name");
                    c.lesson = cs.getString("lesson");
                    c.tngType = cs.getString("tngType");
                    c.lvl = cs.getString("lvl");
                    c.scope = cs.getString("scope");
                    c.kemu = book.kemu;
                    c.book = book;
                    c.chapter = chapter;
                    int idx = 0;
                    for (Object qo : cs.getJSONArray("questions")) {
                        JSONObject qj = (JSONObject) qo;
                        Que q = new Que();
                        q.uuid = qj.getString("id");
                        q.num = qj.getString("num");
                        q.typeName = qj.getString("type");
                        q.form = qj.getIntValue("form");
                        q.optional = qj.getBooleanValue("optional");
                        q.stem = qj.getString("stem");
                        q.answer = qj.getString("answer");
                        q.analysis = qj.getString("analysis");
                        q.showIndex = ++idx;
                        q.tcase = c;
                        JSONArray subs = qj.getJSONArray("subs");
                        if (subs == null) q.subs.add(qj.getFloatValue("score"));
                        else for (Object so : subs) q.subs.add(((Number) so).floatValue());
                        JSONArray kn = qj.getJSONArray("knowledge");
                        if (kn != null) for (Object k : kn) q.knowledge.add((String) k);
                        c.ques.add(q);
                        d.ques.put(q.uuid, q);
                    }
                    chapter.cases.add(c);
                    d.cases.put(c.guuid, c);
                }
                book.chapters.add(chapter);
            }
            d.books.add(book);
        }

        for (Object o : seed.getJSONArray("jobs")) {
            JSONObject js = (JSONObject) o;
            Job j = new Job();
            j.guuid = js.getString("guuid");
            j.tcase = d.cases.get(js.getString("case"));
            j.clazz = d.classes.get(js.getString("class"));
            j.teacherUuid = js.getString("teacher");
            // a few hours past the day offset so that jobs of the same day keep the seed order
            j.createTime = now - Math.round(js.getDoubleValue("createdDaysAgo") * DAY) - 3600_000L;
            j.markState = js.getString("markState");
            j.statisticsState = js.getString("statisticsState");
            if (js.getBooleanValue("scanned")) {
                j.scanTime = j.createTime + 2 * 3600_000L;
                JSONArray unpaid = js.getJSONArray("unpaid");
                if (unpaid != null) for (Object u : unpaid) j.unpaid.add((String) u);
                JSONObject skip = js.getJSONObject("skip");
                JSONObject skill = js.getJSONObject("skill");
                Object marked = js.get("marked");
                d.scan(j, skip == null ? new JSONObject() : skip);
                int qi = 0;
                for (Que q : j.tcase.ques) {
                    boolean mark = "all".equals(marked)
                            || (marked instanceof JSONArray && ((JSONArray) marked).contains(q.uuid));
                    if (mark) {
                        for (Map<String, Ans> m : j.answers.values()) {
                            Ans a = m.get(q.uuid);
                            if (a == null) continue;
                            int lv = skill == null || !skill.containsKey(a.stuUuid) ? 5 : skill.getIntValue(a.stuUuid);
                            int ri = 0;
                            for (Row r : a.rows) {
                                int l = Math.max(0, Math.min(5, lv - (qi + ri++) % 2));
                                if (q.scored()) r.stuQueScore = Math.round(r.queScore * l / 5f * 2) / 2f;
                                else r.rightFlg = LEVEL_FLAGS[l];
                                r.markStatus = "1";
                            }
                        }
                    }
                    qi++;
                }
                JSONArray opts = js.getJSONArray("opts");
                if (opts != null) {
                    for (Object oo : opts) {
                        JSONObject op = (JSONObject) oo;
                        Ans a = j.answer(op.getString("stu"), op.getString("que"));
                        if (a != null) a.opts.add(new String[]{op.getString("opt"), op.getString("remark"), d.newId("opt")});
                    }
                }
            }
            if ("1".equals(j.markState)) j.markOverTime = Math.min(now - 600_000L, j.createTime + DAY);
            d.jobs.put(j.guuid, j);
        }
        for (Job j : d.jobs.values()) {
            if ("1".equals(j.statisticsState)) j.stats = Statistics.compute(d, j);
        }
        return d;
    }

    /** Creates the answer rows and images of every submitted student (skip: que -> students who left it out). */
    void scan(Job j, JSONObject skip) {
        int si = 0;
        for (Stu s : j.clazz.students) {
            si++;
            if (j.unpaid.contains(s.guuid)) continue;
            Map<String, Ans> m = new LinkedHashMap<>();
            int qi = 0;
            for (Que q : j.tcase.ques) {
                qi++;
                JSONArray sk = skip.getJSONArray(q.uuid);
                if (sk != null && sk.contains(s.guuid)) continue;
                Ans a = new Ans();
                a.stuUuid = s.guuid;
                a.queUuid = q.uuid;
                a.que = q;
                for (int r = 0; r < q.subs.size(); r++) {
                    Row row = new Row();
                    row.guuid = newId("mark");
                    row.subIndex = r + 1;
                    row.subNum = q.subs.size() > 1 ? "(" + (r + 1) + ")" : null;
                    row.queScore = q.subs.get(r);
                    a.rows.add(row);
                }
                a.images.add(images.get((si + qi) % images.size()));
                if (q.form == 100) a.images.add(images.get((si + qi + 1) % images.size()));
                m.put(q.uuid, a);
            }
            j.answers.put(s.guuid, m);
        }
    }
}
