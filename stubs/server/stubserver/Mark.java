/*
 * Part of the replacement for the maker's back end (see StubServer.java for the rules): the
 * marking session, one student's answer, saving a mark, finishing marking and the image list
 * for the pre-cache.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Mark {
    private Mark() {
    }

    static void register(StubServer s) {
        String m = StubServer.WS + "/ws/hw/mark/";
        s.route("GET", m + "getStuMarkInfo", true, r -> markInfo(s, r));
        s.route("GET", m + "getHwMarkingStuVo", true, r -> stuVo(s, r));
        s.route("POST", m + "saveHwStuJobAnsTchMark", true, r -> save(s, r));
        s.route("POST", m + "setMarkOver", true, r -> markOver(s, r));
        s.route("GET", m + "getStuAnsImgAndMarkInfo", true, r -> images(s, r));
    }

    static Data.Job job(Data d, String classUuid, String caseUuid) {
        Data.Job j = d.job(classUuid, caseUuid);
        if (j == null) throw new StubServer.Biz("40007");
        return j;
    }

    static JSONObject localQueJson(Data.Que q) {
        JSONObject o = new JSONObject(true);
        o.put("guuid", q.uuid);
        o.put("queUuid", q.uuid);
        o.put("queTypeName", q.typeName);
        o.put("queFormIndex", q.form);
        o.put("ansFormType", q.form == 3 ? "03" : q.form == 100 ? "02" : "01");
        o.put("teachKemuShort", q.tcase.kemu);
        o.put("queTrunk", q.stem);
        o.put("queTrunkShow", q.stem);
        o.put("queAns", q.answer);
        o.put("queAnsShow", q.answer);
        o.put("queAnalysis", q.analysis);
        o.put("queAnalysisShow", q.analysis);
        o.put("showIndex", q.showIndex);
        o.put("existSubqueFlg", q.subs.size() > 1 ? "1" : "0");
        o.put("customQueFlg", "0");
        o.put("deleteFlg", "0");
        return o;
    }

    /** HwMarkingInfoVo list: the students who answered the question, in class order. */
    static JSONArray markingStus(Data.Job j, Data.Que q) {
        JSONArray arr = new JSONArray();
        for (Data.Stu st : j.clazz.students) {
            Data.Ans a = j.answer(st.guuid, q.uuid);
            if (a == null) continue;
            JSONObject o = new JSONObject(true);
            o.put("stuUuid", st.guuid);
            o.put("stuName", st.stuName);
            o.put("markFlag", a.marked() ? "1" : "0");
            arr.add(o);
        }
        return arr;
    }

    static boolean allMarked(JSONArray stus) {
        for (Object o : stus) if (!"1".equals(((JSONObject) o).getString("markFlag"))) return false;
        return true;
    }

    /** HwMarkingVo of a job: questions, who answered what, unpaid names, mark options. */
    static JSONObject markInfo(StubServer s, StubServer.Req r) {
        Data d = s.data;
        Data.Job j = job(d, r.need("classUuid"), r.need("tngCaseUuid"));
        JSONArray info = new JSONArray();
        JSONObject map = new JSONObject(true);
        for (Data.Que q : j.tcase.ques) {
            JSONArray stus = markingStus(j, q);
            JSONObject o = new JSONObject(true);
            o.put("guuid", j.tcase.guuid + "-" + q.uuid);
            o.put("tngCaseUuid", j.tcase.guuid);
            o.put("tngCaseCode", j.tcase.code);
            o.put("tngCaseVersion", 1);
            o.put("localQueUuid", q.uuid);
            o.put("queUuid", q.uuid);
            o.put("queShowIndex", q.showIndex);
            o.put("queNumShow", q.num);
            o.put("queScore", q.score());
            o.put("existSubqueFlg", q.subs.size() > 1 ? "1" : "0");
            o.put("markingFlag", allMarked(stus) ? "1" : "0");
            o.put("optionalFlag", q.optional ? "1" : "0");
            if (q.optional) o.put("optionalGroupUuid", j.tcase.guuid + "-optional");
            o.put("hwLocalQue", localQueJson(q));
            info.add(o);
            map.put(q.uuid, stus);
        }
        JSONArray unpaid = new JSONArray();
        JSONArray paid = new JSONArray();
        for (Data.Stu st : j.clazz.students) {
            if (j.unpaid.contains(st.guuid)) unpaid.add(st.stuName);
            else if (j.scanned()) paid.add(d.studentJson(st));
        }
        JSONArray opts = new JSONArray();
        for (Data.MarkOpt m : d.markOpts) {
            JSONObject o = new JSONObject(true);
            o.put("guuid", m.guuid);
            o.put("dictUuid", m.dictUuid);
            o.put("dictName", m.dictName);
            o.put("name", m.name);
            o.put("showIndex", m.showIndex);
            o.put("selectType", m.selectType);
            opts.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("tngCaseName", j.tcase.name);
        o.put("tngType", j.tcase.tngType);
        o.put("markProcess", Data.fmt1(Data.markProgress(j)));
        o.put("trainingCaseQueInfo", info);
        o.put("queMarkingMap", map);
        o.put("unPaidStus", unpaid);
        o.put("paidStus", paid);
        o.put("markOpts", opts);
        return o;
    }

    /** HwMarkingStuVo: one student's answer to one question, with its rows, images, annotation and options. */
    static JSONObject stuVo(StubServer s, StubServer.Req r) {
        Data d = s.data;
        Data.Job j = job(d, r.need("classUuid"), r.need("tngCaseUuid"));
        Data.Ans a = j.answer(r.need("stuUuid"), r.need("localQueUuid"));
        if (a == null) throw new StubServer.Biz("40007");
        Data.Que q = a.que;
        Data.Stu st = d.students.get(a.stuUuid);
        JSONArray rows = new JSONArray();
        for (Data.Row row : a.rows) {
            JSONObject o = new JSONObject(true);
            o.put("guuid", row.guuid);
            o.put("schUuid", d.schUuid);
            o.put("classUuid", j.clazz.guuid);
            o.put("stuUuid", st.guuid);
            o.put("stuNum", st.stuNum);
            o.put("teachKemuShort", j.tcase.kemu);
            o.put("tngCaseUuid", j.tcase.guuid);
            o.put("tngCaseCode", j.tcase.code);
            o.put("tngCaseVersion", 1);
            o.put("localQueUuid", q.uuid);
            o.put("queUuid", q.uuid);
            o.put("teacherUuid", j.teacherUuid);
            o.put("optionalFlag", q.optional ? "1" : "0");
            o.put("markStatus", row.markStatus);
            o.put("rightFlg", row.rightFlg);
            o.put("queScore", row.queScore);
            o.put("stuQueScore", row.stuQueScore);
            o.put("markClientType", "2");
            o.put("queShowIndex", q.showIndex);
            o.put("queNumShow", q.num);
            o.put("subQueShowIndex", row.subIndex);
            o.put("subQueNumShow", row.subNum);
            rows.add(o);
        }
        JSONArray stus = markingStus(j, q);
        int marked = 0;
        for (Object o : stus) if ("1".equals(((JSONObject) o).getString("markFlag"))) marked++;
        JSONArray opts = new JSONArray();
        for (String[] op : a.opts) {
            JSONObject o = new JSONObject(true);
            o.put("guuid", op[2]);
            o.put("tngCaseUuid", j.tcase.guuid);
            o.put("localQueUuid", q.uuid);
            o.put("teacherUuid", j.teacherUuid);
            o.put("markOptUuid", op[0]);
            o.put("remark", op[1]);
            o.put("stuUuid", st.guuid);
            o.put("stuNum", st.stuNum);
            o.put("classUuid", j.clazz.guuid);
            opts.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("tngCaseUuid", j.tcase.guuid);
        o.put("classUuid", j.clazz.guuid);
        o.put("stuUuid", st.guuid);
        o.put("stuName", st.stuName);
        o.put("stuNum", st.stuNum);
        o.put("queUuid", q.uuid);
        o.put("queNum", q.num);
        o.put("markingStuNum", String.valueOf(marked));
        o.put("stuAnsMarks", rows);
        o.put("queMarkingStus", stus);
        o.put("hwImgDetailDtoList", d.imagesJson(a, s.port));
        if (a.postilTrack != null || a.postilContent != null) {
            JSONObject p = new JSONObject(true);
            p.put("guuid", a.postilGuuid);
            p.put("tngCaseUuid", j.tcase.guuid);
            p.put("stuUuid", st.guuid);
            p.put("localQueUuid", q.uuid);
            p.put("postilTrack", a.postilTrack);
            p.put("postilContent", a.postilContent);
            o.put("hwStuAnsQuePostil", p);
        }
        o.put("stuMarkOpts", opts);
        return o;
    }

    /** The HwMarkingStuVo as edited: stores the rows' marks, the annotation and the options. */
    static JSONObject save(StubServer s, StubServer.Req r) {
        Data d = s.data;
        JSONObject b = r.body();
        Data.Job j = job(d, b.getString("classUuid"), b.getString("tngCaseUuid"));
        String stuUuid = b.getString("stuUuid");
        JSONArray rows = b.getJSONArray("stuAnsMarks");
        if (stuUuid == null || rows == null || rows.isEmpty()) throw new StubServer.Biz("41010");
        String queUuid = rows.getJSONObject(0).getString("localQueUuid");
        if (queUuid == null) queUuid = b.getString("queUuid");
        Data.Ans a = queUuid == null ? null : j.answer(stuUuid, queUuid);
        if (a == null) throw new StubServer.Biz("40007");
        // validate everything first, then store
        Data.Row[] targets = new Data.Row[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Data.Row target = null;
            for (Data.Row x : a.rows) if (x.guuid.equals(row.getString("guuid"))) target = x;
            if (target == null && row.getString("guuid") == null && i < a.rows.size()) target = a.rows.get(i);
            if (target == null) throw new StubServer.Biz("41010");
            Float score = row.getFloat("stuQueScore");
            Integer lv = Data.level(row.getString("rightFlg"));
            boolean scoreOk = score != null && score >= 0 && score <= target.queScore + 1e-4;
            if (score != null && !scoreOk) throw new StubServer.Biz("41010");
            if (a.que.scored() ? !scoreOk : lv == null && !scoreOk) throw new StubServer.Biz("41010");
            targets[i] = target;
        }
        JSONArray opts = b.getJSONArray("stuMarkOpts");
        if (opts != null) {
            for (Object o : opts) {
                String id = ((JSONObject) o).getString("markOptUuid");
                boolean known = false;
                for (Data.MarkOpt m : d.markOpts) known |= m.guuid.equals(id);
                if (!known) throw new StubServer.Biz("41010");
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            targets[i].stuQueScore = row.getFloat("stuQueScore");
            targets[i].rightFlg = Data.level(row.getString("rightFlg")) == null ? null : row.getString("rightFlg");
            targets[i].markStatus = "1";
        }
        JSONObject p = b.getJSONObject("hwStuAnsQuePostil");
        if (p != null) {
            a.postilTrack = p.getString("postilTrack");
            a.postilContent = p.getString("postilContent");
            if (a.postilGuuid == null) a.postilGuuid = d.newId("postil");
        }
        if (opts != null) {
            a.opts.clear();
            for (Object o : opts) {
                JSONObject op = (JSONObject) o;
                a.opts.add(new String[]{op.getString("markOptUuid"), op.getString("remark"), d.newId("opt")});
            }
        }
        if (j.stats != null) j.stats = Statistics.compute(d, j);
        return null;
    }

    /** HwClassJob: 50015 while unmarked rows remain; else finished, statistics computed. */
    static JSONObject markOver(StubServer s, StubServer.Req r) {
        Data d = s.data;
        JSONObject b = r.body();
        Data.Job j = b.getString("guuid") == null ? null : d.jobs.get(b.getString("guuid"));
        if (j == null) j = job(d, b.getString("classUuid"), b.getString("tngCaseUuid"));
        int[] c = Data.markCounts(j);
        if (!j.scanned() || c[0] == 0 || c[0] != c[1]) throw new StubServer.Biz("50015");
        if (!"1".equals(j.markState)) j.markOverTime = r.now;
        j.markState = "1";
        j.statisticsState = "1";
        j.stats = Statistics.compute(d, j);
        return null;
    }

    /** HwStuQueImgDtoListVo {listHwStuQueImgDto}: every answer's images of a job. */
    static JSONObject images(StubServer s, StubServer.Req r) {
        Data d = s.data;
        Data.Job j = job(d, r.need("classUuid"), r.need("tngCaseUuid"));
        JSONArray list = new JSONArray();
        for (Data.Ans a : j.allAnswers()) {
            JSONObject o = new JSONObject(true);
            o.put("stuUuid", a.stuUuid);
            o.put("stuName", d.students.get(a.stuUuid).stuName);
            o.put("localQueUuid", a.queUuid);
            o.put("markFlg", a.marked() ? "1" : "0");
            o.put("hwImgDetailDtoList", d.imagesJson(a, s.port));
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("listHwStuQueImgDto", list);
        return o;
    }
}
