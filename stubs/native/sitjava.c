/*
 * Stand-in for the platform's native runtime library "sit-java" (libsit-java.so).
 * The real library is the platform's engine and is not part of this project. This file
 * implements only the JNI entry points that the library's own Java code needs to run, and hands
 * each one on to a static method of the stand-in's Java half, stubs/java/sitjava/SitJava.java.
 * Only starting a process with a readable descriptor for its output is done here, because the
 * JDK gives no such descriptor.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

static jclass stub; /* sitjava.SitJava */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *e;
    jclass c;

    if ((*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_8) != JNI_OK)
        return JNI_ERR;
    c = (*e)->FindClass(e, "sitjava/SitJava");
    if (c == NULL)
        return JNI_ERR;
    stub = (*e)->NewGlobalRef(e, c);
    return JNI_VERSION_1_8;
}

static jmethodID m(JNIEnv *e, const char *name, const char *sig)
{
    return (*e)->GetStaticMethodID(e, stub, name, sig);
}

/* Hand the call on to SitJava.name, returning what it returns (a pending exception stays). */
#define RET(Type, name, sig, ...) \
    jmethodID id = m(e, name, sig); \
    return id == NULL ? 0 : (*e)->CallStatic##Type##Method(e, stub, id, ##__VA_ARGS__)
#define RUN(name, sig, ...) \
    jmethodID id = m(e, name, sig); \
    if (id != NULL) (*e)->CallStaticVoidMethod(e, stub, id, ##__VA_ARGS__)

#define S "Ljava/lang/String;"
#define O "Ljava/lang/Object;"
#define RESULT "Lcom/dallara/situate/sel/Result;"
#define F(cls, name) JNICALL Java_com_dallara_situate_##cls##_##name

/* SitLibrary */
JNIEXPORT void F(SitLibrary, start)(JNIEnv *e, jclass c) { RUN("start", "()V"); }
JNIEXPORT void F(SitLibrary, setLog)(JNIEnv *e, jclass c, jstring s) { RUN("setLog", "(" S ")V", s); }
JNIEXPORT void F(SitLibrary, logToStdout)(JNIEnv *e, jclass c) { RUN("logToStdout", "()V"); }

/* SituateImpl */
JNIEXPORT void F(SituateImpl, open)(JNIEnv *e, jobject o) { RUN("open", "()V"); }
JNIEXPORT void F(SituateImpl, log)(JNIEnv *e, jobject o, jstring n, jstring s) { RUN("log", "(" S S ")V", n, s); }
JNIEXPORT jstring F(SituateImpl, makeGUID)(JNIEnv *e, jobject o) { RET(Object, "makeGUID", "()" S); }
JNIEXPORT jstring F(SituateImpl, makeMiniGUID)(JNIEnv *e, jobject o) { RET(Object, "makeMiniGUID", "()" S); }
JNIEXPORT void F(SituateImpl, registerClass)(JNIEnv *e, jobject o, jint t, jclass c)
{
    RUN("registerClass", "(ILjava/lang/Class;)V", t, c);
}
JNIEXPORT void F(SituateImpl, registerAuthHelper)(JNIEnv *e, jobject o, jobject h)
{
    RUN("registerAuthHelper", "(Lcom/dallara/situate/AuthHelper;)V", h);
}
JNIEXPORT jobject F(SituateImpl, authenticate)(JNIEnv *e, jobject o, jstring name, jstring user,
    jstring passwd, jstring resource, jstring client, jobject listener)
{
    RET(Object, "authenticate", "(" S S S S S "Lcom/dallara/situate/AuthUpdateListener;)Lcom/dallara/situate/Directory;",
        name, user, passwd, resource, client, listener);
}
JNIEXPORT jobject F(SituateImpl, createAttributes)(JNIEnv *e, jobject o) { RET(Object, "createAttributes", "()Lcom/dallara/situate/Attributes;"); }
JNIEXPORT jobject F(SituateImpl, createAnyArray)(JNIEnv *e, jobject o) { RET(Object, "createAnyArray", "()Lcom/dallara/situate/AnyArray;"); }
JNIEXPORT jint F(SituateImpl, getNetClientMode)(JNIEnv *e, jobject o) { RET(Int, "getNetClientMode", "()I"); }
JNIEXPORT void F(SituateImpl, shellExecute)(JNIEnv *e, jobject o, jstring c, jstring a) { RUN("shellExecute", "(" S S ")V", c, a); }
JNIEXPORT jobject F(SituateImpl, getAssetMapper)(JNIEnv *e, jobject o) { RET(Object, "getAssetMapper", "()Lcom/dallara/situate/AssetMapper;"); }
JNIEXPORT jlong F(SituateImpl, getInstanceId)(JNIEnv *e, jobject o) { RET(Long, "getInstanceId", "()J"); }
JNIEXPORT jlong F(SituateImpl, getUniqueId)(JNIEnv *e, jobject o) { RET(Long, "getUniqueId", "()J"); }

/* SituatePropertiesImpl */
JNIEXPORT jint F(SituatePropertiesImpl, getIntProperty)(JNIEnv *e, jobject o, jstring n, jint d) { RET(Int, "getIntProperty", "(" S "I)I", n, d); }
JNIEXPORT jstring F(SituatePropertiesImpl, getStringProperty)(JNIEnv *e, jobject o, jstring n, jstring d) { RET(Object, "getStringProperty", "(" S S ")" S, n, d); }
JNIEXPORT jboolean F(SituatePropertiesImpl, getBooleanProperty)(JNIEnv *e, jobject o, jstring n, jboolean d) { RET(Boolean, "getBooleanProperty", "(" S "Z)Z", n, d); }
JNIEXPORT jint F(SituatePropertiesImpl, getLevelProperty)(JNIEnv *e, jobject o, jstring n, jint d) { RET(Int, "getLevelProperty", "(" S "I)I", n, d); }
JNIEXPORT jdouble F(SituatePropertiesImpl, getDoubleProperty)(JNIEnv *e, jobject o, jstring n, jdouble d) { RET(Double, "getDoubleProperty", "(" S "D)D", n, d); }
JNIEXPORT jobject F(SituatePropertiesImpl, getAllProperties)(JNIEnv *e, jobject o) { RET(Object, "getAllProperties", "()Lcom/dallara/situate/Attributes;"); }
JNIEXPORT void F(SituatePropertiesImpl, setSituatePropertiesPath)(JNIEnv *e, jobject o, jstring p) { RUN("setSituatePropertiesPath", "(" S ")V", p); }
JNIEXPORT void F(SituatePropertiesImpl, testSituateProperties)(JNIEnv *e, jobject o) { RUN("testSituateProperties", "()V"); }

/* sel.Parser, sel.Strings, sel.CVariableSet */
JNIEXPORT void F(sel_Parser, open)(JNIEnv *e, jobject o, jboolean scriptlet) { RUN("openParser", "(" O ")V", o); }
JNIEXPORT void F(sel_Parser, close)(JNIEnv *e, jclass c, jlong p) { RUN("closeParser", "(J)V", p); }
JNIEXPORT void F(sel_Parser, setFlags)(JNIEnv *e, jobject o, jint f) { RUN("setFlags", "(" O "I)V", o, f); }
JNIEXPORT void F(sel_Parser, setLogLevel)(JNIEnv *e, jobject o, jint l) { RUN("setLogLevel", "(" O "I)V", o, l); }
JNIEXPORT void F(sel_Parser, registerPrototype)(JNIEnv *e, jclass c, jclass p) { RUN("registerPrototype", "(Ljava/lang/Class;)V", p); }
JNIEXPORT jobject F(sel_Parser, parseJSON)(JNIEnv *e, jobject o) { RET(Object, "parseJSON", "(" O ")" RESULT, o); }
JNIEXPORT jobject F(sel_Parser, parse)(JNIEnv *e, jobject o) { RET(Object, "noInterpreter", "(" O ")" RESULT, o); }
JNIEXPORT jobject F(sel_Parser, parseScript)(JNIEnv *e, jobject o) { RET(Object, "noInterpreter", "(" O ")" RESULT, o); }
JNIEXPORT jobject F(sel_Parser, executeScript)(JNIEnv *e, jobject o, jobject p, jobject vs) { RET(Object, "noInterpreter", "(" O ")" RESULT, o); }
JNIEXPORT jobject F(sel_Parser, executeExpression)(JNIEnv *e, jobject o, jobject p, jobject vs) { RET(Object, "noInterpreter", "(" O ")" RESULT, o); }
JNIEXPORT jobject F(sel_Strings, expand)(JNIEnv *e, jclass c, jobject p, jstring name, jstring src,
    jobject vs, jint flags, jint len)
{
    RET(Object, "noInterpreter", "(" O ")" RESULT, name);
}
JNIEXPORT jobject F(sel_Strings, expandScriptlet)(JNIEnv *e, jclass c, jobject p, jstring name, jstring src,
    jobject vs, jboolean test, jboolean nonl, jint len)
{
    RET(Object, "noInterpreter", "(" O ")" RESULT, name);
}
JNIEXPORT void F(sel_CVariableSet, open)(JNIEnv *e, jobject o, jobject parent) { RUN("openVariableSet", "(" O ")V", o); }
JNIEXPORT void F(sel_CVariableSet, close)(JNIEnv *e, jclass c, jlong p) { RUN("close", "(J)V", p); }

/* regex.XonaPattern */
JNIEXPORT jobject F(regex_XonaPattern, createPattern)(JNIEnv *e, jclass c, jstring p, jint f) { RET(Object, "createPattern", "(" S "I)" O, p, f); }
JNIEXPORT jboolean F(regex_XonaPattern, matches)(JNIEnv *e, jobject o, jstring s) { RET(Boolean, "matches", "(" O S ")Z", o, s); }
JNIEXPORT jboolean F(regex_XonaPattern, isError)(JNIEnv *e, jobject o) { RET(Boolean, "isError", "(" O ")Z", o); }
JNIEXPORT jstring F(regex_XonaPattern, getErrorMessage)(JNIEnv *e, jobject o) { RET(Object, "getErrorMessage", "(" O ")" S, o); }
JNIEXPORT void F(regex_XonaPattern, close)(JNIEnv *e, jclass c, jlong p) { RUN("closePattern", "(J)V", p); }

/* SitFile, agent.SitEventHelper */
JNIEXPORT jobjectArray F(SitFile, getEncodings)(JNIEnv *e, jclass c) { RET(Object, "getEncodings", "()[" S); }
JNIEXPORT void F(agent_SitEventHelper, broadcastEvent)(JNIEnv *e, jclass c, jobject ev)
{
    RUN("broadcastEvent", "(Lcom/dallara/situate/SitEvent;)V", ev);
}
JNIEXPORT void F(agent_SitEventHelper, addSitEventListener)(JNIEnv *e, jclass c, jobject l)
{
    RUN("addSitEventListener", "(Lcom/dallara/situate/agent/SitEventListener;)V", l);
}

/* The alerts' static close(long), which ThreadPool's cleanup calls */
JNIEXPORT void F(monitor_testing_TestAlert, close)(JNIEnv *e, jclass c, jlong p) { RUN("close", "(J)V", p); }
JNIEXPORT void F(monitor_Alert, close)(JNIEnv *e, jclass c, jlong p) { RUN("close", "(J)V", p); }
JNIEXPORT void F(alert_Alert, close)(JNIEnv *e, jclass c, jlong p) { RUN("close", "(J)V", p); }

/* Execute.ExecProcess: run the command as the current user, its output on a pipe */

static char **strings(JNIEnv *e, jobjectArray a)
{
    jsize i, n = (*e)->GetArrayLength(e, a);
    char **v = calloc(n + 1, sizeof(char *));

    for (i = 0; v != NULL && i < n; i++) {
        jstring s = (*e)->GetObjectArrayElement(e, a, i);
        const char *c = (*e)->GetStringUTFChars(e, s, NULL);
        v[i] = strdup(c);
        (*e)->ReleaseStringUTFChars(e, s, c);
        (*e)->DeleteLocalRef(e, s);
    }
    return v;
}

static void release(char **v)
{
    char **p;

    for (p = v; p != NULL && *p != NULL; p++)
        free(*p);
    free(v);
}

JNIEXPORT void F(Execute_00024ExecProcess, start)(JNIEnv *e, jobject o)
{
    jclass c = (*e)->GetObjectClass(e, o);
    jobjectArray args = (*e)->GetObjectField(e, o, (*e)->GetFieldID(e, c, "args", "[" S));
    jobjectArray env = (*e)->GetObjectField(e, o, (*e)->GetFieldID(e, c, "env", "[" S));
    char **argv = strings(e, args), **envp = env == NULL ? NULL : strings(e, env);
    int fd[2];
    pid_t pid = -1;

    if (argv != NULL && argv[0] != NULL && pipe2(fd, O_CLOEXEC) == 0) {
        pid = fork();
        if (pid == 0) {
            dup2(fd[1], 1);
            if (envp != NULL)
                execvpe(argv[0], argv, envp);
            else
                execvp(argv[0], argv);
            _exit(127);
        }
        close(fd[1]);
        if (pid < 0)
            close(fd[0]);
    }
    release(argv);
    release(envp);
    if (pid < 0) {
        (*e)->ThrowNew(e, (*e)->FindClass(e, "java/io/IOException"), "Cannot start the process");
        return;
    }
    {
        jclass fdc = (*e)->FindClass(e, "java/io/FileDescriptor");
        jobject out = (*e)->NewObject(e, fdc, (*e)->GetMethodID(e, fdc, "<init>", "()V"));
        (*e)->SetIntField(e, out, (*e)->GetFieldID(e, fdc, "fd", "I"), fd[0]);
        (*e)->SetObjectField(e, o, (*e)->GetFieldID(e, c, "stdout", "Ljava/io/FileDescriptor;"), out);
    }
    {
        RUN("processStarted", "(" O "I)V", o, (jint)pid);
    }
}

JNIEXPORT void F(Execute_00024ExecProcess, waitProcess)(JNIEnv *e, jobject o)
{
    jmethodID id = m(e, "processId", "(" O ")I");
    int status, pid = id == NULL ? -1 : (*e)->CallStaticIntMethod(e, stub, id, o);

    if (pid > 0 && waitpid(pid, &status, 0) == pid) {
        jclass c = (*e)->GetObjectClass(e, o);
        (*e)->SetIntField(e, o, (*e)->GetFieldID(e, c, "exitStatus", "I"),
            WIFEXITED(status) ? WEXITSTATUS(status) : 128 + WTERMSIG(status));
    }
}
