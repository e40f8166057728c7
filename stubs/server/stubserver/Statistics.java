/*
 * Part of the replacement for the maker's back end (see StubServer.java for the rules): the
 * statistics of a job, computed from its stored marks (grades, per-question rates, mark-option
 * counts, knowledge points), and the "tj" endpoints that serve them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Statistics {
    private Statistics() {
    }

    static void register(StubServer s) {
        String a = StubServer.TJ + "/statistics/stb/answer/";
        String c = StubServer.TJ + "/statistics/stb/classScoring/";
        s.route("GET", a + "getStudentGrade", true, r -> grades(s, r));
        s.route("GET", a + "getStudentHistorical", true, r -> history(s, r));
        s.route("GET", c + "getClassScoringRate", true, r -> scoringRate(s, r));
        s.route("GET", c + "getTngCaseClassmarkOpt", true, r -> markOpts(s, r));
        s.route("GET", c + "getClassTngCaseRecent", true, r -> recent(s, r));
    }

    static int gradeLv(double rate) {
        return rate >= 90 ? 1 : rate >= 75 ? 2 : rate >= 60 ? 3 : 4;
    }

    static float round1(double v) {
        return (float) (Math.round(v * 10) / 10.0);
    }

    /**
     * All statistics of a job: grades (StudentGradeDto rows), questions (QueScoreStatisticsDto),
     * average, markOpts (AnsMarkOptDto), unfinished students, knowledge points.
     */
    static JSONObject compute(Data d, Data.Job j) {
        JSONObject st = new JSONObject(true);
        // ---- grades
        JSONArray grades = new JSONArray();
        float optionalFree = 0;
        for (Data.Que q : j.tcase.ques) if (!q.optional) optionalFree += q.score();
        double rateSum = 0;
        int submitted = 0;
        for (Data.Stu s : j.clazz.students) {
            JSONObject g = new JSONObject(true);
            g.put("guuid", j.guuid + "-" + s.guuid);
            g.put("teachKemuShort", j.tcase.kemu);
            g.put("tngCaseUuid", j.tcase.guuid);
            g.put("schUuid", d.schUuid);
            g.put("classUuid", j.clazz.guuid);
            g.put("stuUuid", s.guuid);
            g.put("stuNum", s.stuNum);
            g.put("stuName", s.stuName);
            g.put("bzTime", j.createTime);
            if (j.scanTime != null) g.put("scanTime", j.scanTime);
            Map<String, Data.Ans> answers = j.answers.get(s.guuid);
            if (j.submitted(s.guuid) && answers != null) {
                float full = 0, got = 0;
                for (Data.Ans a : answers.values()) {
                    full += a.full();
                    got += a.score();
                }
                double rate = full > 0 ? got * 100.0 / full : 0;
                g.put("gradeLv", gradeLv(rate));
                g.put("stuJobGrade", round1(got));
                g.put("scoreAssem", round1(full));
                g.put("scoringRate", Data.fmt1(rate));
                rateSum += rate;
                submitted++;
            } else {
                g.put("gradeLv", 5);
                g.put("stuJobGrade", 0f);
                g.put("scoreAssem", round1(optionalFree));
                g.put("scoringRate", Data.fmt1(0));
            }
            grades.add(g);
        }
        // ranking among the students who submitted (equal grades share a rank)
        for (Object o : grades) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("gradeLv") == 5) continue;
            int rank = 1;
            for (Object p : grades) {
                JSONObject h = (JSONObject) p;
                if (h.getIntValue("gradeLv") != 5 && h.getFloatValue("stuJobGrade") > g.getFloatValue("stuJobGrade")) rank++;
            }
            g.put("jobRanking", rank);
            g.put("orderNumber", rank);
        }
        st.put("grades", grades);
        st.put("average", Data.fmt1(submitted == 0 ? 0 : rateSum / submitted));

        // ---- questions and knowledge points
        JSONArray ques = new JSONArray();
        Map<String, double[]> kn = new LinkedHashMap<>();       // point -> {got, full}
        Map<String, List<String>> knQues = new LinkedHashMap<>();
        for (Data.Que q : j.tcase.ques) {
            double full = 0, got = 0;
            int answered = 0;
            for (Map<String, Data.Ans> m : j.answers.values()) {
                Data.Ans a = m.get(q.uuid);
                if (a == null) continue;
                full += a.full();
                got += a.score();
                answered++;
            }
            JSONObject o = new JSONObject(true);
            o.put("localQueUuid", q.uuid);
            o.put("showIndex", String.valueOf(q.showIndex));
            o.put("queShowIndex", String.valueOf(q.showIndex));
            o.put("queNumShow", q.num);
            o.put("queFormIndex", String.valueOf(q.form));
            o.put("queTypeName", q.typeName);
            o.put("scoringRate", Data.fmt1(full > 0 ? got * 100 / full : 0));
            o.put("isSubFlg", "0");
            o.put("optionalFlag", q.optional ? "1" : "0");
            o.put("answerStuNum", answered);
            ques.add(o);
            for (String k : q.knowledge) {
                double[] v = kn.get(k);
                if (v == null) kn.put(k, v = new double[2]);
                v[0] += got;
                v[1] += full;
                if (!knQues.containsKey(k)) knQues.put(k, new ArrayList<String>());
                knQues.get(k).add(q.num);
            }
        }
        st.put("questions", ques);
        JSONArray knowledge = new JSONArray();
        for (Map.Entry<String, double[]> e : kn.entrySet()) {
            if (e.getValue()[1] <= 0) continue;        // nobody answered its questions
            JSONObject o = new JSONObject(true);
            o.put("name", e.getKey());
            o.put("scoringRate", Data.fmt1(e.getValue()[0] * 100 / e.getValue()[1]));
            o.put("queNums", knQues.get(e.getKey()));
            knowledge.add(o);
        }
        st.put("knowledge", knowledge);

        // ---- mark options and students who did not submit
        JSONArray opts = new JSONArray();
        for (Data.MarkOpt m : d.markOpts) {
            JSONArray stus = new JSONArray();
            StringBuilder set = new StringBuilder();
            for (Data.Stu s : j.clazz.students) {
                Map<String, Data.Ans> answers = j.answers.get(s.guuid);
                if (answers == null) continue;
                boolean has = false;
                for (Data.Ans a : answers.values()) for (String[] op : a.opts) has |= op[0].equals(m.guuid);
                if (has) {
                    stus.add(d.studentJson(s));
                    set.append(set.length() == 0 ? "" : ",").append(s.guuid);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("markOptUuid", m.guuid);
            o.put("markOptNname", m.name);
            o.put("size", String.valueOf(stus.size()));
            o.put("stuUuidSet", set.toString());
            o.put("stuList", stus);
            opts.add(o);
        }
        st.put("markOpts", opts);
        JSONArray unfinished = new JSONArray();
        StringBuilder set = new StringBuilder();
        for (Data.Stu s : j.clazz.students) {
            if (j.submitted(s.guuid)) continue;
            unfinished.add(d.studentJson(s));
            set.append(set.length() == 0 ? "" : ",").append(s.guuid);
        }
        st.put("unfinishedStus", unfinished);
        st.put("unfinishedStuUuidSet", set.toString());
        return st;
    }

    /** The job's statistics: those kept by setMarkOver, else computed now from the marks. */
    static JSONObject of(Data d, Data.Job j) {
        return j.stats != null ? j.stats : compute(d, j);
    }

    static Data.Job job(Data d, StubServer.Req r) {
        return Mark.job(d, r.need("classUuid"), r.need("tngCaseUuid"));
    }

    /** StudentGradeDtoListVo {list}: every student of the class, gradeLv 5 for those who did not submit. */
    static JSONObject grades(StubServer s, StubServer.Req r) {
        JSONObject o = new JSONObject(true);
        o.put("list", of(s.data, job(s.data, r)).getJSONArray("grades"));
        return o;
    }

    /** The student's rows of the finished jobs of the class and subject, oldest first. */
    static JSONObject history(StubServer s, StubServer.Req r) {
        Data d = s.data;
        String classUuid = r.need("classUuid");
        String stuUuid = r.need("stuUuid");
        String kemu = r.p("teachKemuShort");
        String type = r.p("tngCaseType");
        Data.Job ref = r.p("tngCaseUuid") == null ? null : d.job(classUuid, r.p("tngCaseUuid"));
        List<Data.Job> jobs = new ArrayList<>();
        for (Data.Job j : d.jobs.values()) {
            if (!j.clazz.guuid.equals(classUuid) || !"1".equals(j.statisticsState)) continue;
            if (kemu != null && !kemu.equals(j.tcase.kemu)) continue;
            if (type != null && !type.equals(j.tcase.tngType)) continue;
            if (ref != null && j.createTime > ref.createTime) continue;
            if (!j.submitted(stuUuid)) continue;
            jobs.add(j);
        }
        jobs.sort((x, y) -> Long.compare(x.createTime, y.createTime));
        JSONArray list = new JSONArray();
        for (Data.Job j : jobs) {
            for (Object o : of(d, j).getJSONArray("grades")) {
                JSONObject g = (JSONObject) o;
                if (stuUuid.equals(g.getString("stuUuid"))) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(g);
                    row.put("tngCaseName", j.tcase.name);
                    list.add(row);
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        return o;
    }

    /** ClassQueScoreStatisticsDto {tngCaseName, chepterName, list}. */
    static JSONObject scoringRate(StubServer s, StubServer.Req r) {
        Data.Job j = job(s.data, r);
        JSONObject o = new JSONObject(true);
        o.put("tngCaseName", j.tcase.name);
        o.put("chepterName", j.tcase.lesson);
        o.put("standardLine", "60");
        o.put("list", of(s.data, j).getJSONArray("questions"));
        return o;
    }

    /** ClassAnsMarkOptVo {ansMarkOptDtos, unfinishedSize, unfinishedStus}. */
    static JSONObject markOpts(StubServer s, StubServer.Req r) {
        JSONObject st = of(s.data, job(s.data, r));
        JSONObject o = new JSONObject(true);
        o.put("ansMarkOptDtos", st.getJSONArray("markOpts"));
        o.put("unfinishedSize", String.valueOf(st.getJSONArray("unfinishedStus").size()));
        o.put("unfinishedStuUuidSet", st.getString("unfinishedStuUuidSet"));
        o.put("unfinishedStus", st.getJSONArray("unfinishedStus"));
        return o;
    }

    /** TngCaseRecentVo {caseRecentDto}: the class's last analysed job, or no caseRecentDto. */
    static JSONObject recent(StubServer s, StubServer.Req r) {
        Data d = s.data;
        String classUuid = r.need("classUuid");
        String kemu = r.p("teachKemuShort");
        Data.Job last = null;
        for (Data.Job j : d.jobs.values()) {
            if (!j.clazz.guuid.equals(classUuid) || !"1".equals(j.statisticsState)) continue;
            if (kemu != null && !kemu.equals(j.tcase.kemu)) continue;
            if (last == null || finished(j) > finished(last)) last = j;
        }
        JSONObject o = new JSONObject(true);
        if (last == null) return o;
        JSONObject st = of(d, last);
        List<JSONObject> ques = new ArrayList<>();
        for (Object q : st.getJSONArray("questions")) ques.add((JSONObject) q);
        ques.sort((x, y) -> Double.compare(x.getDoubleValue("scoringRate"), y.getDoubleValue("scoringRate")));
        JSONArray lowest = new JSONArray();
        for (int i = 0; i < Math.min(3, ques.size()); i++) lowest.add(ques.get(i));
        StringBuilder names = new StringBuilder();
        for (Object u : st.getJSONArray("unfinishedStus")) {
            names.append(names.length() == 0 ? "" : ",").append(((JSONObject) u).getString("stuName"));
        }
        JSONObject c = new JSONObject(true);
        c.put("tngCaseUuid", last.tcase.guuid);
        c.put("classUuid", classUuid);
        c.put("tngCaseName", last.tcase.name);
        long when = last.scanTime != null ? last.scanTime : last.createTime;
        c.put("scanTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(when)));
        c.put("averageScoring", st.getString("average"));
        c.put("unpaidStuSize", st.getJSONArray("unfinishedStus").size());
        c.put("unpaidStu", names.toString());
        c.put("queScoreStatisticsList", lowest);
        o.put("caseRecentDto", c);
        return o;
    }

    private static long finished(Data.Job j) {
        return j.markOverTime != null ? j.markOverTime : j.createTime;
    }
}
