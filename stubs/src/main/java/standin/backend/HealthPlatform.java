// The health platform's part of the backend stand-in (the app's com.renbenix.wdmj screens): under
// /wdmj/ on the backend's http port, plain JSON keyed by the app's user id ("userId"). It keeps, per
// user, vital-sign readings, monitor plans, suggestions and doctors' interventions, lifestyle and TCM
// assessments (scored from the answers), medical and inspection records and prescriptions, and
// appointments; and a catalogue of hospitals, departments, doctors and their schedules (an
// appointment takes one place of its schedule). The record paths answer a page whose meta tags
// "fullway:keywords"/"fullway:token" carry the JSON, AES/CBC under the SHA-256 of a fresh token
// (the app's FullwayEncrypter reads it). Tests fill it through BackendServer.health().
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class HealthPlatform {
    private static final Gson GSON = new Gson();
    private static final String[] CONSTITUTIONS = {"平和质", "气虚质", "阳虚质", "阴虚质", "痰湿质", "湿热质", "血瘀质", "气郁质", "特禀质"};

    /** One user's health data. */
    static final class Person {
        final List<Map<String, Object>> vitals = new ArrayList<>(); // each has "kind" and "checkTime"
        final List<Map<String, Object>> plans = new ArrayList<>();
        final List<Map<String, Object>> suggestions = new ArrayList<>();
        final List<Map<String, Object>> interventions = new ArrayList<>();
        final List<Map<String, Object>> lifeway = new ArrayList<>();
        final List<Map<String, Object>> tcm = new ArrayList<>();
        final List<Map<String, Object>> medical = new ArrayList<>();
        final Map<String, List<String>> diagnoses = new HashMap<>();
        final List<Map<String, Object>> inspections = new ArrayList<>();
        final Map<String, List<Map<String, Object>>> indicators = new HashMap<>();
        final List<Map<String, Object>> drugs = new ArrayList<>();
        final List<Map<String, Object>> appointments = new ArrayList<>();
        final List<Map<String, Object>> certifications = new ArrayList<>();
    }

    private final BackendState state;
    private final Map<Long, Person> people = new HashMap<>();
    private final List<Map<String, Object>> hospitals = new ArrayList<>();
    private final List<Map<String, Object>> departments = new ArrayList<>(); // with hospitalCode
    private final List<Map<String, Object>> doctors = new ArrayList<>(); // with departmentCode
    private final List<Map<String, Object>> schedules = new ArrayList<>(); // with doctorCode
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    HealthPlatform(BackendState state) {
        this.state = state;
    }

    private synchronized Person person(long userId) {
        return people.computeIfAbsent(userId, k -> new Person());
    }

    private Person personByTel(String tel) {
        BackendState.User u = state.userByTel(tel);
        if (u == null) throw new IllegalArgumentException("no user " + tel);
        return person(u.id);
    }

    private static Map<String, Object> value(double v, String unit) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", v);
        m.put("unit", unit);
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- what tests keep in it (times yyyyMMddTHHmmss, dates yyyy-MM-dd)

    public synchronized void addBloodPressure(String tel, String checkTime, double systolic, double diastolic) {
        personByTel(tel).vitals.add(map("kind", "bloodpressure", "checkTime", checkTime,
                "bloodPressure", map("systolic", value(systolic, "mmHg"), "diastolic", value(diastolic, "mmHg"))));
    }

    /** checkType 00 after a meal, 01 fasting, 02 random. */
    public synchronized void addBloodGlucose(String tel, String checkTime, String checkType, double glucose) {
        personByTel(tel).vitals.add(map("kind", "bloodglucose", "checkTime", checkTime,
                "bloodGlucose", map("checkType", map("code", checkType, "name", checkType), "glucose", value(glucose, "mmol/L"))));
    }

    public synchronized void addBloodOxygen(String tel, String checkTime, double saturation) {
        personByTel(tel).vitals.add(map("kind", "bloodoxygen", "checkTime", checkTime,
                "bloodOxygen", map("oxygenSaturation", value(saturation, "%"))));
    }

    public synchronized void addWeight(String tel, String checkTime, double kg, double heightM) {
        personByTel(tel).vitals.add(map("kind", "bodymassindex", "checkTime", checkTime,
                "bodyMassIndex", map("weight", value(kg, "kg"), "bmi", value(Math.round(kg / heightM / heightM * 10) / 10.0, ""))));
    }

    public synchronized void addMonitorPlan(String tel, String date, String doctor, String bpPeriod, String bpTimes) {
        personByTel(tel).plans.add(map("status", 1, "planMakeDate", date, "planMakeDoctor", doctor,
                "planMakeList", List.of(map("messureType", "1", "messurePeriod", "每", "messurePeriodSpan", bpPeriod, "messureTime", bpTimes))));
    }

    public synchronized void addSuggestion(String tel, String title, String content, String date) {
        personByTel(tel).suggestions.add(map("title", title, "content", content, "startShowdate", date));
    }

    public synchronized void addIntervention(String tel, String doctor, String type, String time, String symptom, String detail) {
        personByTel(tel).interventions.add(map("interventionDoctor", doctor, "messureType", type,
                "interventionTime", time, "symptomatic", symptom, "interventionDetail", detail));
    }

    /** A visit (type 门诊 or 急诊) with its diagnoses; returns its wdid. */
    public synchronized String addVisit(String tel, String hospital, String department, String type, String date, String... diagnoses) {
        Person p = personByTel(tel);
        String wdid = "JZ" + (nextId++);
        p.medical.add(map("wdid", wdid, "jzrq", date + "T09:00:00", "jzlx", type, "yymc", hospital, "jzksmc", department));
        p.diagnoses.put(wdid, List.of(diagnoses));
        return wdid;
    }

    /** An inspection report with indicator triples (name, result, reference range); returns its wdid. */
    public synchronized String addInspection(String tel, String hospital, String item, String date, String... indicators) {
        Person p = personByTel(tel);
        String wdid = "JC" + (nextId++);
        p.inspections.add(map("wdid", wdid, "createTime", date, "yymc", hospital, "bgdlbbmmc", item, "jyrq", date + "T10:00:00"));
        List<Map<String, Object>> zb = new ArrayList<>();
        for (int i = 0; i + 2 < indicators.length; i += 3) {
            zb.add(map("jczbmc", indicators[i], "jczbjg", indicators[i + 1], "ckz", indicators[i + 2], "bgrq", date, "jldw", "", "ycts", ""));
        }
        p.indicators.put(wdid, zb);
        return wdid;
    }

    public synchronized void addPrescription(String tel, String hospital, String time, String... drugs) {
        for (String d : drugs) personByTel(tel).drugs.add(map("yymc", hospital, "kfsj", time, "xmmc", d));
    }

    public synchronized void addHospital(String code, String name) {
        hospitals.add(map("hospitalCode", code, "hospitalName", name));
    }

    public synchronized void addDepartment(String hospitalCode, String code, String name) {
        departments.add(map("hospitalCode", hospitalCode, "departmentCode", code, "departmentName", name));
    }

    public synchronized void addDoctor(String departmentCode, String code, String name, String title, String price) {
        doctors.add(map("departmentCode", departmentCode, "doctorCode", code, "doctorName", name,
                "doctorTitle", title, "servicePrice", price, "imageUrl", ""));
    }

    /** A schedule (date yyyy-MM-dd, part am/pm) with places; returns its id. */
    public synchronized int addSchedule(String doctorCode, String date, String part, int places) {
        int id = nextId++;
        schedules.add(map("doctorCode", doctorCode, "schedulId", id, "reserveDate", date, "partCode", part, "remianCount", places));
        return id;
    }

    public synchronized List<Map<String, Object>> appointmentsOf(String tel) {
        return new ArrayList<>(personByTel(tel).appointments);
    }

    public synchronized List<Map<String, Object>> lifewayReportsOf(String tel) {
        return new ArrayList<>(personByTel(tel).lifeway);
    }

    // ---- the paths

    void handle(HttpExchange ex, String api, byte[] body) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> in = new LinkedHashMap<>(q);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            in.putAll(GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType()));
        } else if (text.contains("name=\"userId\"")) { // multipart form (certificate)
            for (String field : new String[]{"userId", "realname", "idcard"}) {
                int i = text.indexOf("name=\"" + field + "\"");
                int start = text.indexOf("\r\n\r\n", i) + 4;
                in.put(field, text.substring(start, text.indexOf("\r\n", start)));
            }
        }
        long userId;
        try {
            userId = Long.parseLong(String.valueOf(in.get("userId")).replace(".0", ""));
        } catch (NumberFormatException e) {
            send(ex, 400, "text/plain", "no userId");
            return;
        }
        Object out;
        synchronized (this) {
            out = route(api, in, person(userId));
        }
        if (out == null) {
            send(ex, 404, "text/plain", "no such path: /wdmj/" + api);
        } else if (api.startsWith("record/") || api.equals("certificate")) {
            send(ex, 200, "text/html; charset=utf-8", page(GSON.toJson(out)));
        } else {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out));
        }
    }

    private Object route(String api, Map<String, Object> in, Person p) {
        switch (api) {
            case "sign/bloodpressure":
            case "sign/bloodglucose":
            case "sign/bloodoxygen":
            case "sign/bodymassindex": {
                String kind = api.substring("sign/".length());
                String from = String.valueOf(in.get("starttime")), to = String.valueOf(in.get("endtime"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> v : p.vitals) {
                    String t = (String) v.get("checkTime");
                    if (kind.equals(v.get("kind")) && t.compareTo(from) >= 0 && t.compareTo(to) <= 0) out.add(v);
                }
                return out;
            }
            case "monitor/plan":
                return p.plans;
            case "monitor/suggest":
                return map("sugest", p.suggestions);
            case "monitor/intervention":
                return p.interventions;
            case "lifeway/create":
                return lifeway(in, p);
            case "lifeway/list":
                return p.lifeway;
            case "tcm/create":
                return tcm(in, p);
            case "tcm/list":
                return p.tcm;
            case "record/medical/list":
                return map("result", p.medical);
            case "record/medical/detail": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (String d : p.diagnoses.getOrDefault(String.valueOf(in.get("wdid")), List.of())) out.add(map("jzzdsm", d));
                return map("result", out);
            }
            case "record/inspection/list":
                return map("result", p.inspections);
            case "record/inspection/detail":
                return map("result", List.of(map("zb", p.indicators.getOrDefault(String.valueOf(in.get("wdid")), List.of()))));
            case "record/drug/list":
                return map("result", p.drugs);
            case "subscribe/hospital":
                return hospitals;
            case "subscribe/department":
                return select(departments, "hospitalCode", in.get("hospitalCode"));
            case "video/department": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> d : departments) list.add(map("id", d.get("departmentCode"), "name", d.get("departmentName")));
                return map("list", list);
            }
            case "subscribe/doctor":
                return select(doctors, "departmentCode", in.get("departmentCode"));
            case "subscribe/schedule": {
                List<Map<String, Object>> out = new ArrayList<>();
                String from = String.valueOf(in.get("startTime")), to = String.valueOf(in.get("endTime"));
                for (Map<String, Object> s : select(schedules, "doctorCode", in.get("doctorCode"))) {
                    String d = (String) s.get("reserveDate");
                    if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) out.add(s);
                }
                return out;
            }
            case "subscribe/appoint":
                return appoint(in, p);
            case "subscribe/records":
                return map("appointRecordList", p.appointments);
            case "certificate": {
                String id = String.valueOf(in.get("idcard"));
                if (String.valueOf(in.get("realname")).isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                    return map("code", "400", "msg", "身份信息不完整");
                }
                p.certifications.add(map("realname", in.get("realname"), "idcard", id));
                return map("code", "223", "msg", "已提交，等待审核");
            }
            default:
                return null;
        }
    }

    private static List<Map<String, Object>> select(List<Map<String, Object>> from, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : from) if (String.valueOf(value).equals(String.valueOf(m.get(key)))) out.add(m);
        return out;
    }

    private Object appoint(Map<String, Object> in, Person p) {
        int scheduleId = (int) Double.parseDouble(String.valueOf(in.get("scheduleId")));
        for (Map<String, Object> s : schedules) {
            if (((Integer) s.get("schedulId")) != scheduleId) continue;
            int left = (Integer) s.get("remianCount");
            if (left <= 0 || !String.valueOf(in.get("doctorCode")).equals(s.get("doctorCode"))) {
                return map("code", "409", "msg", "号已约满");
            }
            s.put("remianCount", left - 1);
            Map<String, Object> doctor = select(doctors, "doctorCode", s.get("doctorCode")).get(0);
            Map<String, Object> dept = select(departments, "departmentCode", doctor.get("departmentCode")).get(0);
            Map<String, Object> hosp = select(hospitals, "hospitalCode", dept.get("hospitalCode")).get(0);
            String orderCode = "YY" + (nextId++);
            p.appointments.add(map("orderCode", orderCode, "hospitalName", hosp.get("hospitalName"),
                    "departmentName", dept.get("departmentName"), "doctorName", doctor.get("doctorName"),
                    "serviceDate", s.get("reserveDate")));
            return map("orderCode", orderCode);
        }
        return map("code", "404", "msg", "没有该排班");
    }

    private static int answer(Map<String, Object> in, String key) {
        Object v = in.get(key);
        return v == null ? 1 : (int) Double.parseDouble(String.valueOf(v));
    }

    /** Each section scores 100 less 25 per step away from the first (best) answer. */
    private static int score(Map<String, Object> in, String... keys) {
        int lost = 0;
        for (String k : keys) lost += (answer(in, k) - 1) * 25;
        return Math.max(0, 100 - lost / keys.length);
    }

    private Object lifeway(Map<String, Object> in, Person p) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("reportCode", "SH" + (nextId++));
        r.put("reportDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        r.put("smzt", score(in, "smztSmsj", "smztRssk", "smztSmzl"));
        r.put("ysxg", score(in, "ysxgYsph", "ysxgSszl", "ysxgYccs"));
        r.put("shxw", score(in, "shxwXy", "shxwBdxy", "shxwYjl"));
        r.put("xlzt", score(in, "xlztQxzt", "xlztRjjw", "xlztShmz"));
        r.put("ydxg", score(in, "ydxgYdqd", "ydxgYdpd", "ydxgYdsj"));
        String[][] names = {{"smzt", "保证睡眠时间，按时入睡"}, {"ysxg", "饮食均衡，少应酬"}, {"shxw", "戒烟限酒"},
                {"xlzt", "保持心情舒畅，多与人交往"}, {"ydxg", "坚持适量运动"}};
        String worst = names[0][1];
        int min = Integer.MAX_VALUE;
        for (String[] n : names) {
            int s = (Integer) r.get(n[0]);
            if (s < min) { min = s; worst = n[1]; }
        }
        r.put("recommend", worst);
        p.lifeway.add(r);
        return r;
    }

    /** Converted score = (sum - n) / (4n) * 100: 40 and over "是", 30 to 39 "倾向是", else "否". */
    @SuppressWarnings("unchecked")
    private Object tcm(Map<String, Object> in, Person p) {
        List<Map<String, Object>> results = new ArrayList<>();
        Object answers = in.get("answers");
        if (answers instanceof List) {
            for (Object o : (List<Object>) answers) {
                Map<String, Object> a = (Map<String, Object>) o;
                int code = Integer.parseInt(String.valueOf(a.get("code")));
                List<Object> list = (List<Object>) a.get("answerList");
                int sum = 0;
                for (Object x : list) sum += Integer.parseInt(String.valueOf(((Map<String, Object>) x).get("answerCode")));
                int n = list.size();
                int converted = n == 0 ? 0 : (sum - n) * 100 / (4 * n);
                results.add(map("constitutionCode", String.valueOf(code), "constitutionName",
                        code >= 1 && code <= 9 ? CONSTITUTIONS[code - 1] : String.valueOf(code),
                        "result", converted >= 40 ? "是" : converted >= 30 ? "倾向是" : "否"));
            }
        }
        Map<String, Object> r = map("reportCode", "ZY" + (nextId++),
                "reportDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "resultList", results);
        p.tcm.add(r);
        return r;
    }

    /** The JSON in the page's fullway meta tags, under a fresh token. */
    private String page(String json) {
        try {
            byte[] t = new byte[24];
            random.nextBytes(t);
            String token = Base64.getEncoder().encodeToString(t);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(digest, 16, 16));
            String content = Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"fullway:keywords\" content=\"" + content + "\">"
                    + "<meta name=\"fullway:token\" content=\"" + token + "\">"
                    + "</head><body></body></html>";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
