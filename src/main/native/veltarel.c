/*
 * Stand-in for the app's native library "veltarel" (System.loadLibrary("veltarel") in
 * middleware.RouterInitializer and the modules' applications).
 *
 * Its one native method is org.veltarel.cIndicator.Indicator.parseIndicator(valueList, formula):
 * it runs a stock-chart indicator formula over a list of candles and answers a
 * org.veltarel.cIndicator.Result, as QuotesIndicatorManager reads it:
 *   - valueList: one HashMap<String,String> per candle, keyed as CandleBean serialises
 *     ("o" open, "h" high, "l" low, "c" close, "v" volume, "a" amount);
 *   - formula: statements ended by ';', "//" comments to the end of the line;
 *     NAME:=expr keeps a series for later statements, NAME:expr also outputs it,
 *     DRAWTEXT(cond, price, 'text') puts a text at each bar where cond holds;
 *   - Result.digitValues: NAME -> one Double per candle for each output line, an invalid value
 *     (too few bars) being Float.MIN_VALUE, the placeholder its readers compare against;
 *   - Result.drawTextValues: "DRAWTEXT_<n>" (n = the statement's index, from 0) -> one
 *     HashMap per candle whose "tx" is the text where cond holds, else "".
 * Data: OPEN/O, HIGH/H, LOW/L, CLOSE/C, VOL/V, AMOUNT, ISLASTBAR. Operators: + - * /,
 * = <> > < >= <=, AND/&&, OR/||. Functions: MAX MIN ABS IF REF REFX MA SMA STD LLV HHV
 * VALUEWHEN BARSLAST CROSS BACKSET DRAWTEXT.
 */
#include <jni.h>
#include <ctype.h>
#include <float.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define MAX_NAME 128

typedef struct {
    char name[MAX_NAME];
    double *values;
} Var;

typedef struct {
    int n;                 /* candles */
    double *open, *high, *low, *close, *vol, *amount;
    Var *vars;
    int nvars, capvars;
    void **arena;          /* every series allocated while evaluating, freed at the end */
    int narena, caparena;
    const char *p;         /* parse position in the current statement */
    int error;
    /* set by DRAWTEXT */
    int drawn;
    double *drawCond;
    char drawText[256];
} Ctx;

typedef struct {
    char name[MAX_NAME];
    int output;            /* NAME: rather than NAME:= */
    int drawIndex;         /* >= 0 for a DRAWTEXT statement */
    double *values;
    double *cond;
    char text[256];
} Line;

static double *series(Ctx *c) {
    double *s = (double *) malloc(sizeof(double) * (c->n > 0 ? c->n : 1));
    if (c->narena == c->caparena) {
        c->caparena = c->caparena ? c->caparena * 2 : 256;
        c->arena = (void **) realloc(c->arena, sizeof(void *) * c->caparena);
    }
    c->arena[c->narena++] = s;
    return s;
}

static double *constant(Ctx *c, double v) {
    double *s = series(c);
    int i;
    for (i = 0; i < c->n; i++) s[i] = v;
    return s;
}

static int truth(double v) {
    return !isnan(v) && v != 0;
}

static int upper_eq(const char *a, const char *b) {
    while (*a && *b) {
        if (toupper((unsigned char) *a) != toupper((unsigned char) *b)) return 0;
        a++;
        b++;
    }
    return *a == *b;
}

static void skip_ws(Ctx *c) {
    while (*c->p && isspace((unsigned char) *c->p)) c->p++;
}

static int ident_char(char ch, int first) {
    unsigned char u = (unsigned char) ch;
    if (u >= 0x80 || isalpha(u) || u == '_') return 1;
    return !first && isdigit(u);
}

/* Reads an identifier at the parse position into buf; 0 when there is none. */
static int read_ident(Ctx *c, char *buf) {
    int len = 0;
    skip_ws(c);
    if (!ident_char(*c->p, 1)) return 0;
    while (ident_char(*c->p, 0)) {
        if (len < MAX_NAME - 1) buf[len++] = *c->p;
        c->p++;
    }
    buf[len] = 0;
    return 1;
}

static int accept(Ctx *c, const char *op) {
    size_t len = strlen(op);
    skip_ws(c);
    if (strncmp(c->p, op, len) == 0) {
        c->p += len;
        return 1;
    }
    return 0;
}

/* A word operator (AND, OR) that is not the start of a longer identifier. */
static int accept_word(Ctx *c, const char *word) {
    size_t len = strlen(word), i;
    skip_ws(c);
    for (i = 0; i < len; i++) {
        if (toupper((unsigned char) c->p[i]) != word[i]) return 0;
    }
    if (ident_char(c->p[len], 0)) return 0;
    c->p += len;
    return 1;
}

static double *expr_or(Ctx *c);

/* ---- functions ---- */

static double *f_max(Ctx *c, double *a, double *b, int isMax) {
    double *r = series(c);
    int i;
    for (i = 0; i < c->n; i++) {
        if (isnan(a[i]) || isnan(b[i])) r[i] = NAN;
        else r[i] = isMax ? (a[i] > b[i] ? a[i] : b[i]) : (a[i] < b[i] ? a[i] : b[i]);
    }
    return r;
}

static double *f_ref(Ctx *c, double *x, double *m, int forward) {
    double *r = series(c);
    int i;
    for (i = 0; i < c->n; i++) {
        int j;
        if (isnan(m[i])) {
            r[i] = NAN;
            continue;
        }
        j = forward ? i + (int) m[i] : i - (int) m[i];
        r[i] = (j >= 0 && j < c->n) ? x[j] : NAN;
    }
    return r;
}

static double *f_ma(Ctx *c, double *x, double *m) {
    double *r = series(c);
    int i, j;
    for (i = 0; i < c->n; i++) {
        int len = isnan(m[i]) ? 0 : (int) m[i];
        double sum = 0;
        r[i] = NAN;
        if (len <= 0 || i - len + 1 < 0) continue;
        for (j = i - len + 1; j <= i; j++) sum += x[j];
        r[i] = sum / len;
    }
    return r;
}

/* Estimated (sample) standard deviation over the last m bars. */
static double *f_std(Ctx *c, double *x, double *m) {
    double *r = series(c);
    int i, j;
    for (i = 0; i < c->n; i++) {
        int len = isnan(m[i]) ? 0 : (int) m[i];
        double sum = 0, sq = 0, mean;
        r[i] = NAN;
        if (len < 2 || i - len + 1 < 0) continue;
        for (j = i - len + 1; j <= i; j++) sum += x[j];
        mean = sum / len;
        for (j = i - len + 1; j <= i; j++) sq += (x[j] - mean) * (x[j] - mean);
        r[i] = sqrt(sq / (len - 1));
    }
    return r;
}

/* SMA(X,N,M): Y = (M*X + (N-M)*Y') / N, starting from the first valid X. */
static double *f_sma(Ctx *c, double *x, double *nn, double *mm) {
    double *r = series(c);
    double prev = NAN;
    int i;
    for (i = 0; i < c->n; i++) {
        if (isnan(x[i]) || isnan(nn[i]) || isnan(mm[i]) || nn[i] == 0) {
            r[i] = prev = NAN;
            continue;
        }
        r[i] = prev = isnan(prev) ? x[i] : (mm[i] * x[i] + (nn[i] - mm[i]) * prev) / nn[i];
    }
    return r;
}

/* Lowest / highest of the last m bars (all bars when m <= 0), over the bars there are. */
static double *f_llv(Ctx *c, double *x, double *m, int highest) {
    double *r = series(c);
    int i, j;
    for (i = 0; i < c->n; i++) {
        int len, from;
        double best = NAN;
        if (isnan(m[i])) {
            r[i] = NAN;
            continue;
        }
        len = (int) m[i];
        from = len <= 0 ? 0 : i - len + 1;
        if (from < 0) from = 0;
        for (j = from; j <= i; j++) {
            if (isnan(x[j])) continue;
            if (isnan(best) || (highest ? x[j] > best : x[j] < best)) best = x[j];
        }
        r[i] = best;
    }
    return r;
}

static double *f_valuewhen(Ctx *c, double *cond, double *x) {
    double *r = series(c);
    double last = NAN;
    int i;
    for (i = 0; i < c->n; i++) {
        if (truth(cond[i])) last = x[i];
        r[i] = last;
    }
    return r;
}

static double *f_barslast(Ctx *c, double *cond) {
    double *r = series(c);
    double count = NAN;
    int i;
    for (i = 0; i < c->n; i++) {
        if (truth(cond[i])) count = 0;
        else if (!isnan(count)) count += 1;
        r[i] = count;
    }
    return r;
}

static double *f_cross(Ctx *c, double *a, double *b) {
    double *r = series(c);
    int i;
    for (i = 0; i < c->n; i++) {
        r[i] = 0;
        if (i == 0 || isnan(a[i]) || isnan(b[i]) || isnan(a[i - 1]) || isnan(b[i - 1])) continue;
        r[i] = (a[i - 1] < b[i - 1] && a[i] > b[i]) ? 1 : 0;
    }
    return r;
}

static double *f_if(Ctx *c, double *cond, double *a, double *b) {
    double *r = series(c);
    int i;
    for (i = 0; i < c->n; i++) r[i] = truth(cond[i]) ? a[i] : b[i];
    return r;
}

/* BACKSET(X,N): where X holds, the bar and the N-1 bars before it become 1. */
static double *f_backset(Ctx *c, double *x, double *m) {
    double *r = constant(c, 0);
    int i, j;
    for (i = 0; i < c->n; i++) {
        int len;
        if (!truth(x[i]) || isnan(m[i])) continue;
        len = (int) m[i];
        for (j = i - len + 1 < 0 ? 0 : i - len + 1; j <= i; j++) r[j] = 1;
    }
    return r;
}

static double *call(Ctx *c, const char *name) {
    double *args[3];
    char text[256];
    int nargs = 0, textArg = 0;
    text[0] = 0;
    if (!accept(c, ")")) {
        for (;;) {
            skip_ws(c);
            if (*c->p == '\'' || *c->p == '"') {
                char quote = *c->p++;
                int len = 0;
                while (*c->p && *c->p != quote) {
                    if (len < (int) sizeof(text) - 1) text[len++] = *c->p;
                    c->p++;
                }
                text[len] = 0;
                if (*c->p) c->p++;
                textArg = 1;
            } else if (nargs < 3) {
                args[nargs++] = expr_or(c);
            } else {
                c->error = 1;
                return NULL;
            }
            if (c->error) return NULL;
            if (accept(c, ")")) break;
            if (!accept(c, ",")) {
                c->error = 1;
                return NULL;
            }
        }
    }
#define NEED(k) if (nargs != (k)) { c->error = 1; return NULL; }
    if (upper_eq(name, "MAX")) { NEED(2) return f_max(c, args[0], args[1], 1); }
    if (upper_eq(name, "MIN")) { NEED(2) return f_max(c, args[0], args[1], 0); }
    if (upper_eq(name, "ABS")) {
        double *r;
        int i;
        NEED(1)
        r = series(c);
        for (i = 0; i < c->n; i++) r[i] = fabs(args[0][i]);
        return r;
    }
    if (upper_eq(name, "IF")) { NEED(3) return f_if(c, args[0], args[1], args[2]); }
    if (upper_eq(name, "REF")) { NEED(2) return f_ref(c, args[0], args[1], 0); }
    if (upper_eq(name, "REFX")) { NEED(2) return f_ref(c, args[0], args[1], 1); }
    if (upper_eq(name, "MA")) { NEED(2) return f_ma(c, args[0], args[1]); }
    if (upper_eq(name, "SMA")) { NEED(3) return f_sma(c, args[0], args[1], args[2]); }
    if (upper_eq(name, "STD")) { NEED(2) return f_std(c, args[0], args[1]); }
    if (upper_eq(name, "LLV")) { NEED(2) return f_llv(c, args[0], args[1], 0); }
    if (upper_eq(name, "HHV")) { NEED(2) return f_llv(c, args[0], args[1], 1); }
    if (upper_eq(name, "VALUEWHEN")) { NEED(2) return f_valuewhen(c, args[0], args[1]); }
    if (upper_eq(name, "BARSLAST")) { NEED(1) return f_barslast(c, args[0]); }
    if (upper_eq(name, "CROSS")) { NEED(2) return f_cross(c, args[0], args[1]); }
    if (upper_eq(name, "BACKSET")) { NEED(2) return f_backset(c, args[0], args[1]); }
    if (upper_eq(name, "DRAWTEXT") && nargs == 2 && textArg) {
        c->drawn = 1;
        c->drawCond = args[0];
        strcpy(c->drawText, text);
        return args[1];
    }
#undef NEED
    c->error = 1;
    return NULL;
}

/* ---- expressions ---- */

static double *lookup(Ctx *c, const char *name) {
    int i;
    for (i = c->nvars - 1; i >= 0; i--) {
        if (upper_eq(c->vars[i].name, name)) return c->vars[i].values;
    }
    if (upper_eq(name, "C") || upper_eq(name, "CLOSE")) return c->close;
    if (upper_eq(name, "O") || upper_eq(name, "OPEN")) return c->open;
    if (upper_eq(name, "H") || upper_eq(name, "HIGH")) return c->high;
    if (upper_eq(name, "L") || upper_eq(name, "LOW")) return c->low;
    if (upper_eq(name, "V") || upper_eq(name, "VOL") || upper_eq(name, "VOLUME")) return c->vol;
    if (upper_eq(name, "AMOUNT") || upper_eq(name, "AMO")) return c->amount;
    if (upper_eq(name, "ISLASTBAR")) {
        double *r = constant(c, 0);
        if (c->n > 0) r[c->n - 1] = 1;
        return r;
    }
    return NULL;
}

static double *primary(Ctx *c) {
    char name[MAX_NAME];
    skip_ws(c);
    if (accept(c, "(")) {
        double *r = expr_or(c);
        if (c->error) return NULL;
        if (!accept(c, ")")) c->error = 1;
        return r;
    }
    if (isdigit((unsigned char) *c->p) || *c->p == '.') {
        char *end;
        double v = strtod(c->p, &end);
        c->p = end;
        return constant(c, v);
    }
    if (read_ident(c, name)) {
        double *r;
        if (accept(c, "(")) return call(c, name);
        r = lookup(c, name);
        if (r == NULL) c->error = 1;
        return r;
    }
    c->error = 1;
    return NULL;
}

static double *unary(Ctx *c) {
    if (accept(c, "-")) {
        double *a = unary(c), *r;
        int i;
        if (c->error) return NULL;
        r = series(c);
        for (i = 0; i < c->n; i++) r[i] = -a[i];
        return r;
    }
    if (accept(c, "+")) return unary(c);
    return primary(c);
}

static double *binary(Ctx *c, double *a, double *b, int op) {
    double *r = series(c);
    int i;
    for (i = 0; i < c->n; i++) {
        double x = a[i], y = b[i];
        switch (op) {
            case '+': r[i] = x + y; break;
            case '-': r[i] = x - y; break;
            case '*': r[i] = x * y; break;
            case '/': r[i] = (isnan(x) || isnan(y)) ? NAN : (y == 0 ? 0 : x / y); break;
            case '=': r[i] = (!isnan(x) && !isnan(y) && x == y) ? 1 : 0; break;
            case '!': r[i] = (!isnan(x) && !isnan(y) && x != y) ? 1 : 0; break;
            case '>': r[i] = (!isnan(x) && !isnan(y) && x > y) ? 1 : 0; break;
            case '<': r[i] = (!isnan(x) && !isnan(y) && x < y) ? 1 : 0; break;
            case 'g': r[i] = (!isnan(x) && !isnan(y) && x >= y) ? 1 : 0; break;
            case 'l': r[i] = (!isnan(x) && !isnan(y) && x <= y) ? 1 : 0; break;
            case '&': r[i] = (truth(x) && truth(y)) ? 1 : 0; break;
            case '|': r[i] = (truth(x) || truth(y)) ? 1 : 0; break;
        }
    }
    return r;
}

static double *expr_mul(Ctx *c) {
    double *a = unary(c);
    while (!c->error) {
        int op;
        if (accept(c, "*")) op = '*';
        else if (accept(c, "/")) op = '/';
        else break;
        {
            double *b = unary(c);
            if (c->error) return NULL;
            a = binary(c, a, b, op);
        }
    }
    return a;
}

static double *expr_add(Ctx *c) {
    double *a = expr_mul(c);
    while (!c->error) {
        int op;
        if (accept(c, "+")) op = '+';
        else if (accept(c, "-")) op = '-';
        else break;
        {
            double *b = expr_mul(c);
            if (c->error) return NULL;
            a = binary(c, a, b, op);
        }
    }
    return a;
}

static double *expr_cmp(Ctx *c) {
    double *a = expr_add(c);
    while (!c->error) {
        int op;
        if (accept(c, ">=")) op = 'g';
        else if (accept(c, "<=")) op = 'l';
        else if (accept(c, "<>") || accept(c, "!=")) op = '!';
        else if (accept(c, "==") || accept(c, "=")) op = '=';
        else if (accept(c, ">")) op = '>';
        else if (accept(c, "<")) op = '<';
        else break;
        {
            double *b = expr_add(c);
            if (c->error) return NULL;
            a = binary(c, a, b, op);
        }
    }
    return a;
}

static double *expr_and(Ctx *c) {
    double *a = expr_cmp(c);
    while (!c->error && (accept(c, "&&") || accept_word(c, "AND"))) {
        double *b = expr_cmp(c);
        if (c->error) return NULL;
        a = binary(c, a, b, '&');
    }
    return a;
}

static double *expr_or(Ctx *c) {
    double *a = expr_and(c);
    while (!c->error && (accept(c, "||") || accept_word(c, "OR"))) {
        double *b = expr_and(c);
        if (c->error) return NULL;
        a = binary(c, a, b, '|');
    }
    return a;
}

/* ---- statements ---- */

/* Copies the formula without "//" comments (outside quotes) and splits it at ';'. */
static char **split_statements(const char *formula, int *count) {
    size_t len = strlen(formula), i, o = 0;
    char *clean = (char *) malloc(len + 1);
    char **out = NULL;
    int n = 0, cap = 0;
    char quote = 0;
    char *start;
    for (i = 0; i < len; i++) {
        char ch = formula[i];
        if (quote) {
            if (ch == quote) quote = 0;
        } else if (ch == '\'' || ch == '"') {
            quote = ch;
        } else if (ch == '/' && formula[i + 1] == '/') {
            while (i < len && formula[i] != '\n') i++;
            clean[o++] = '\n';
            continue;
        } else if (ch == ';') {
            ch = 0;
        }
        clean[o++] = ch;
    }
    clean[o] = 0;
    start = clean;
    for (i = 0; i <= o; i++) {
        if (i == o || clean[i] == 0) {
            char *s = start;
            while (*s && isspace((unsigned char) *s)) s++;
            if (*s) {
                if (n == cap) {
                    cap = cap ? cap * 2 : 64;
                    out = (char **) realloc(out, sizeof(char *) * cap);
                }
                out[n++] = strdup(s);
            }
            start = clean + i + 1;
        }
    }
    free(clean);
    *count = n;
    return out;
}

static int run_statement(Ctx *c, const char *text, Line *line) {
    char name[MAX_NAME];
    const char *save;
    double *value;
    memset(line, 0, sizeof(Line));
    line->drawIndex = -1;
    c->p = text;
    c->drawn = 0;
    save = c->p;
    if (read_ident(c, name) && (accept(c, ":=") || accept(c, ":"))) {
        line->output = c->p[-1] == ':';
        strcpy(line->name, name);
    } else {
        c->p = save;
    }
    value = expr_or(c);
    skip_ws(c);
    if (c->error || *c->p) return 0;
    line->values = value;
    if (c->drawn && !line->name[0]) {
        line->cond = c->drawCond;
        strcpy(line->text, c->drawText);
    }
    if (line->name[0]) {
        if (c->nvars == c->capvars) {
            c->capvars = c->capvars ? c->capvars * 2 : 64;
            c->vars = (Var *) realloc(c->vars, sizeof(Var) * c->capvars);
        }
        strcpy(c->vars[c->nvars].name, line->name);
        c->vars[c->nvars].values = value;
        c->nvars++;
    }
    return 1;
}

/* ---- JNI ---- */

static double read_field(JNIEnv *env, jobject map, jmethodID get, const char *key) {
    jstring jkey = (*env)->NewStringUTF(env, key);
    jstring value = (jstring) (*env)->CallObjectMethod(env, map, get, jkey);
    double v = NAN;
    (*env)->DeleteLocalRef(env, jkey);
    if (value != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, value, NULL);
        char *end;
        if (s != NULL) {
            v = strtod(s, &end);
            if (end == s) v = NAN;
            (*env)->ReleaseStringUTFChars(env, value, s);
        }
        (*env)->DeleteLocalRef(env, value);
    }
    return v;
}

JNIEXPORT jobject JNICALL
Java_org_veltarel_cIndicator_Indicator_parseIndicator(JNIEnv *env, jclass cls, jobject valueList, jstring jformula) {
    jclass listClass, mapClass, hashMapClass, arrayListClass, doubleClass, resultClass;
    jmethodID listSize, listGet, mapGet, mapPut, hashMapInit, arrayListInit, arrayListAdd, doubleValueOf, resultInit;
    jobject digits = NULL, texts = NULL, result = NULL;
    const char *formula;
    char **statements;
    int nstatements = 0, i, j, ok = 1;
    Ctx c;
    Line *lines;
    (void) cls;

    if (valueList == NULL || jformula == NULL) return NULL;
    listClass = (*env)->FindClass(env, "java/util/List");
    mapClass = (*env)->FindClass(env, "java/util/Map");
    hashMapClass = (*env)->FindClass(env, "java/util/HashMap");
    arrayListClass = (*env)->FindClass(env, "java/util/ArrayList");
    doubleClass = (*env)->FindClass(env, "java/lang/Double");
    resultClass = (*env)->FindClass(env, "org/veltarel/cIndicator/Result");
    if (resultClass == NULL) return NULL;
    listSize = (*env)->GetMethodID(env, listClass, "size", "()I");
    listGet = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    mapGet = (*env)->GetMethodID(env, mapClass, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    mapPut = (*env)->GetMethodID(env, mapClass, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    hashMapInit = (*env)->GetMethodID(env, hashMapClass, "<init>", "()V");
    arrayListInit = (*env)->GetMethodID(env, arrayListClass, "<init>", "(I)V");
    arrayListAdd = (*env)->GetMethodID(env, arrayListClass, "add", "(Ljava/lang/Object;)Z");
    doubleValueOf = (*env)->GetStaticMethodID(env, doubleClass, "valueOf", "(D)Ljava/lang/Double;");
    resultInit = (*env)->GetMethodID(env, resultClass, "<init>", "(Ljava/util/HashMap;Ljava/util/HashMap;)V");

    memset(&c, 0, sizeof(c));
    c.n = (*env)->CallIntMethod(env, valueList, listSize);
    c.open = series(&c);
    c.high = series(&c);
    c.low = series(&c);
    c.close = series(&c);
    c.vol = series(&c);
    c.amount = series(&c);
    for (i = 0; i < c.n; i++) {
        jobject candle = (*env)->CallObjectMethod(env, valueList, listGet, i);
        if (candle == NULL) {
            c.open[i] = c.high[i] = c.low[i] = c.close[i] = c.vol[i] = c.amount[i] = NAN;
            continue;
        }
        c.open[i] = read_field(env, candle, mapGet, "o");
        c.high[i] = read_field(env, candle, mapGet, "h");
        c.low[i] = read_field(env, candle, mapGet, "l");
        c.close[i] = read_field(env, candle, mapGet, "c");
        c.vol[i] = read_field(env, candle, mapGet, "v");
        c.amount[i] = read_field(env, candle, mapGet, "a");
        (*env)->DeleteLocalRef(env, candle);
    }

    formula = (*env)->GetStringUTFChars(env, jformula, NULL);
    statements = split_statements(formula, &nstatements);
    (*env)->ReleaseStringUTFChars(env, jformula, formula);
    lines = (Line *) calloc(nstatements > 0 ? nstatements : 1, sizeof(Line));
    for (i = 0; i < nstatements && ok; i++) {
        ok = run_statement(&c, statements[i], &lines[i]);
        if (ok && lines[i].cond != NULL) lines[i].drawIndex = i;
    }

    if (ok) {
        digits = (*env)->NewObject(env, hashMapClass, hashMapInit);
        texts = (*env)->NewObject(env, hashMapClass, hashMapInit);
        for (i = 0; i < nstatements; i++) {
            Line *line = &lines[i];
            if (line->output) {
                jobject list = (*env)->NewObject(env, arrayListClass, arrayListInit, c.n);
                jstring key = (*env)->NewStringUTF(env, line->name);
                for (j = 0; j < c.n; j++) {
                    double v = line->values[j];
                    jobject boxed = (*env)->CallStaticObjectMethod(env, doubleClass, doubleValueOf,
                            (isnan(v) || isinf(v)) ? (double) FLT_TRUE_MIN : v);
                    (*env)->CallBooleanMethod(env, list, arrayListAdd, boxed);
                    (*env)->DeleteLocalRef(env, boxed);
                }
                (*env)->CallObjectMethod(env, digits, mapPut, key, list);
                (*env)->DeleteLocalRef(env, key);
                (*env)->DeleteLocalRef(env, list);
            } else if (line->drawIndex >= 0) {
                char keyText[32];
                jobject list = (*env)->NewObject(env, arrayListClass, arrayListInit, c.n);
                jstring key, tx = (*env)->NewStringUTF(env, "tx");
                jstring shown = (*env)->NewStringUTF(env, line->text);
                jstring empty = (*env)->NewStringUTF(env, "");
                sprintf(keyText, "DRAWTEXT_%d", line->drawIndex);
                key = (*env)->NewStringUTF(env, keyText);
                for (j = 0; j < c.n; j++) {
                    jobject entry = (*env)->NewObject(env, hashMapClass, hashMapInit);
                    int at = truth(line->cond[j]) && !isnan(line->values[j]);
                    (*env)->CallObjectMethod(env, entry, mapPut, tx, at ? shown : empty);
                    (*env)->CallBooleanMethod(env, list, arrayListAdd, entry);
                    (*env)->DeleteLocalRef(env, entry);
                }
                (*env)->CallObjectMethod(env, texts, mapPut, key, list);
                (*env)->DeleteLocalRef(env, key);
                (*env)->DeleteLocalRef(env, tx);
                (*env)->DeleteLocalRef(env, shown);
                (*env)->DeleteLocalRef(env, empty);
                (*env)->DeleteLocalRef(env, list);
            }
        }
        result = (*env)->NewObject(env, resultClass, resultInit, digits, texts);
    }

    for (i = 0; i < nstatements; i++) free(statements[i]);
    free(statements);
    free(lines);
    for (i = 0; i < c.narena; i++) free(c.arena[i]);
    free(c.arena);
    free(c.vars);
    return result;
}
