/*
 * Plain stand-in of the lock-screen engine library libux_app_v1.0.3 (a renderer that can't be had
 * here). It does plain work only: it reads a theme's engine part, hands out the files it carries,
 * and turns a finished unlock swipe or a tap on a hotspot into a call of the Java method that
 * RenderView registered ("UXLaunch"), as the real engine's script would. RenderView draws.
 *
 * The engine part of a .ux theme file, in the stand-in's own format:
 *   bytes 0..3      "UXE1"
 *   bytes 12..15    payload length n, little-endian, each byte XOR 242, 172, 94, 125 (as
 *                   UXDecompress reads it); the other bytes up to 632 are zero
 *   bytes 632..     the payload: records, each a line "<name> <length>\n" and then <length> bytes
 * The record "script" is text, one statement a line:
 *   wallpaper <record>                   the picture drawn under everything
 *   unlock up|down|left|right            the swipe, over a third of the screen, that unlocks
 *   hotspot <x> <y> <w> <h> <function>   a rectangle in percent of the screen; a tap launches
 *                                        <function>, e.g. camera, message, playvoice1,
 *                                        thirdapp:<package>_@&_<url>
 * Other records are files the theme carries (its wallpaper, info/voice<n>.mp3), which
 * GetUXFileDataFromBuffer answers. The rest of the .ux file, its file table, follows the engine part.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

#define HEADER 632
#define MAX_ENGINES 16
#define MAX_HOTSPOTS 16
#define ACTION_DOWN 0
#define ACTION_UP 1
#define ACTION_CANCEL 3
#define STATE_START 0

static const unsigned char KEY[4] = { 242, 172, 94, 125 };

typedef struct {
    float x, y, w, h;
    char function[256];
} hotspot;

typedef struct {
    int used;
    char wallpaper[128];
    char unlock[8];
    hotspot hotspots[MAX_HOTSPOTS];
    int hotspot_count;
    int down;
    float down_x, down_y;
    int down_hotspot;
} engine;

static engine engines[MAX_ENGINES];
static char launch_class[128], launch_method[64];
static char result_class[128], result_method[64];
static char object_class[128], object_method[64];

/* The payload's bounds in buf, or -1 when buf holds no engine part. */
static long payload(const unsigned char *buf, long len, long *start) {
    long n = 0;
    int i;
    if (len < HEADER || memcmp(buf, "UXE1", 4) != 0) {
        return -1;
    }
    for (i = 0; i < 4; i++) {
        n |= (long) (buf[12 + i] ^ KEY[i]) << (8 * i);
    }
    *start = HEADER;
    return HEADER + n <= len ? n : -1;
}

/* Finds the record name; its bytes and length, or NULL. */
static const unsigned char *record(const unsigned char *buf, long len, const char *name, long *size) {
    long start, n = payload(buf, len, &start), pos = start, end;
    char line[300];
    if (n < 0) {
        return NULL;
    }
    end = start + n;
    while (pos < end) {
        long i = 0, length;
        char rname[256];
        while (pos + i < end && buf[pos + i] != '\n' && i < (long) sizeof(line) - 1) {
            line[i] = (char) buf[pos + i];
            i++;
        }
        line[i] = 0;
        pos += i + 1;
        if (sscanf(line, "%255s %ld", rname, &length) != 2 || length < 0 || pos + length > end) {
            return NULL;
        }
        if (strcmp(rname, name) == 0) {
            *size = length;
            return buf + pos;
        }
        pos += length;
    }
    return NULL;
}

static void parse_script(engine *e, const unsigned char *script, long size) {
    char *text = malloc(size + 1), *line, *save = NULL;
    memcpy(text, script, size);
    text[size] = 0;
    for (line = strtok_r(text, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        hotspot *h = &e->hotspots[e->hotspot_count];
        if (sscanf(line, "wallpaper %127s", e->wallpaper) == 1) {
            continue;
        }
        if (sscanf(line, "unlock %7s", e->unlock) == 1) {
            continue;
        }
        if (e->hotspot_count < MAX_HOTSPOTS
                && sscanf(line, "hotspot %f %f %f %f %255s", &h->x, &h->y, &h->w, &h->h, h->function) == 5) {
            e->hotspot_count++;
        }
    }
    free(text);
}

static engine *get(jint handle) {
    return handle >= 1 && handle <= MAX_ENGINES && engines[handle - 1].used ? &engines[handle - 1] : NULL;
}

static void copy(JNIEnv *env, jstring from, char *to, size_t size) {
    const char *s = (*env)->GetStringUTFChars(env, from, NULL);
    strncpy(to, s, size - 1);
    to[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, from, s);
}

static void launch(JNIEnv *env, const char *function) {
    jclass cls;
    jmethodID m;
    if (!launch_class[0]) {
        return;
    }
    cls = (*env)->FindClass(env, launch_class);
    m = cls ? (*env)->GetStaticMethodID(env, cls, launch_method, "(Ljava/lang/String;)V") : NULL;
    if (m) {
        (*env)->CallStaticVoidMethod(env, cls, m, (*env)->NewStringUTF(env, function));
    }
}

static void report(JNIEnv *env, jint result) {
    jclass cls;
    jmethodID m;
    if (!result_class[0]) {
        return;
    }
    cls = (*env)->FindClass(env, result_class);
    m = cls ? (*env)->GetStaticMethodID(env, cls, result_method, "(I)V") : NULL;
    if (m) {
        (*env)->CallStaticVoidMethod(env, cls, m, result);
    }
}

JNIEXPORT jint JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_EngineSetCallbackFunc(JNIEnv *env, jclass c,
        jint unused, jstring cls, jstring method) {
    copy(env, cls, launch_class, sizeof(launch_class));
    copy(env, method, launch_method, sizeof(launch_method));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_EngineSetCalCutOffestFunc(JNIEnv *env, jclass c,
        jint unused, jstring cls, jstring method) {
    copy(env, cls, result_class, sizeof(result_class));
    copy(env, method, result_method, sizeof(result_method));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_EngineSetGetObjectFunc(JNIEnv *env, jclass c,
        jint unused, jstring cls, jstring method) {
    copy(env, cls, object_class, sizeof(object_class));
    copy(env, method, object_method, sizeof(object_method));
    return 0;
}

/* A handle of 1 or more for the theme in buffer; -1 when it has no engine part or script. */
JNIEXPORT jint JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_EngineStart(JNIEnv *env, jclass c,
        jbyteArray buffer) {
    jsize len = (*env)->GetArrayLength(env, buffer);
    jbyte *buf = (*env)->GetByteArrayElements(env, buffer, NULL);
    long size;
    const unsigned char *script = record((const unsigned char *) buf, len, "script", &size);
    int i;
    jint handle = -1;
    for (i = 0; script && i < MAX_ENGINES; i++) {
        if (!engines[i].used) {
            memset(&engines[i], 0, sizeof(engine));
            engines[i].used = 1;
            engines[i].down_hotspot = -1;
            strcpy(engines[i].unlock, "up");
            parse_script(&engines[i], script, size);
            handle = i + 1;
            break;
        }
    }
    (*env)->ReleaseByteArrayElements(env, buffer, buf, JNI_ABORT);
    return handle;
}

JNIEXPORT jstring JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_EngineGetWallpaper(JNIEnv *env, jclass c,
        jint handle) {
    engine *e = get(handle);
    return e && e->wallpaper[0] ? (*env)->NewStringUTF(env, e->wallpaper) : NULL;
}

/* RENDER_START (0) reports the start's result to the registered "CallBack". */
JNIEXPORT void JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_EngineSetState(JNIEnv *env, jclass c,
        jint handle, jint state) {
    if (state == STATE_START) {
        report(env, get(handle) ? 0 : -1);
    }
}

JNIEXPORT void JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_EngineStop(JNIEnv *env, jclass c, jint handle) {
    engine *e = get(handle);
    if (e) {
        e->used = 0;
    }
}

static int hit(engine *e, float px, float py) {
    int i;
    for (i = 0; i < e->hotspot_count; i++) {
        hotspot *h = &e->hotspots[i];
        if (px >= h->x && px <= h->x + h->w && py >= h->y && py <= h->y + h->h) {
            return i;
        }
    }
    return -1;
}

/* A touch at x, y on a view of width by height px; 1 when it launched a function. */
JNIEXPORT jint JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_EngineTouch(JNIEnv *env, jclass c, jint handle,
        jint action, jfloat x, jfloat y, jint width, jint height) {
    engine *e = get(handle);
    float px, py, dx, dy;
    int spot;
    if (!e || width <= 0 || height <= 0) {
        return 0;
    }
    px = 100 * x / width;
    py = 100 * y / height;
    if (action == ACTION_DOWN) {
        e->down = 1;
        e->down_x = px;
        e->down_y = py;
        e->down_hotspot = hit(e, px, py);
        return 0;
    }
    if (action == ACTION_CANCEL) {
        e->down = 0;
    }
    if (action != ACTION_UP || !e->down) {
        return 0;
    }
    e->down = 0;
    dx = px - e->down_x;
    dy = py - e->down_y;
    spot = hit(e, px, py);
    if (spot >= 0 && spot == e->down_hotspot && dx * dx + dy * dy < 25) {
        launch(env, e->hotspots[spot].function);
        return 1;
    }
    if ((strcmp(e->unlock, "up") == 0 && dy <= -100 / 3.0f) || (strcmp(e->unlock, "down") == 0 && dy >= 100 / 3.0f)
            || (strcmp(e->unlock, "left") == 0 && dx <= -100 / 3.0f)
            || (strcmp(e->unlock, "right") == 0 && dx >= 100 / 3.0f)) {
        launch(env, "deblock");
        return 1;
    }
    return 0;
}

/* The file name that the theme carries, or null. */
JNIEXPORT jbyteArray JNICALL Java_com_obvelia_ux_funlocker_DrawLockScreen_GetUXFileDataFromBuffer(JNIEnv *env,
        jclass c, jint handle, jbyteArray buffer, jstring name) {
    jsize len;
    jbyte *buf;
    char wanted[256];
    long size;
    const unsigned char *data;
    jbyteArray out = NULL;
    if (!buffer || !name) {
        return NULL;
    }
    len = (*env)->GetArrayLength(env, buffer);
    buf = (*env)->GetByteArrayElements(env, buffer, NULL);
    copy(env, name, wanted, sizeof(wanted));
    data = record((const unsigned char *) buf, len, wanted, &size);
    if (data) {
        out = (*env)->NewByteArray(env, size);
        (*env)->SetByteArrayRegion(env, out, 0, size, (const jbyte *) data);
    }
    (*env)->ReleaseByteArrayElements(env, buffer, buf, JNI_ABORT);
    return out;
}
