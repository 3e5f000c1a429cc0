/*
 * Stands in for the native part of the Xamarin.Android runtime: binds a native method of a Java peer,
 * as mono.android.Runtime.register lists it, to a libffi closure that boxes the call's arguments, hands
 * them to mono.android.Runtime.dispatch and unboxes what the managed peer's method returns.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	ffi_cif cif;
	jobject target;
	int count;
	char result;
	char kinds [256];
	ffi_type *types [258];
} binding;

static jclass runtime, integer, boolean, object;
static jmethodID dispatch, integerOf, booleanOf, intValue, booleanValue;

static ffi_type *
type_of (char kind)
{
	return kind == 'V' ? &ffi_type_void : kind == 'I' ? &ffi_type_sint32 : kind == 'Z' ? &ffi_type_uint8 : &ffi_type_pointer;
}

static void
call (ffi_cif *cif, void *ret, void **args, void *data)
{
	binding *b = data;
	JNIEnv *env = *(JNIEnv **) args [0];
	jobjectArray array = (*env)->NewObjectArray (env, b->count, object, NULL);
	for (int i = 0; i < b->count; i++) {
		void *arg = args [i + 2];
		jobject value = b->kinds [i] == 'I' ? (*env)->CallStaticObjectMethod (env, integer, integerOf, *(jint *) arg)
			: b->kinds [i] == 'Z' ? (*env)->CallStaticObjectMethod (env, boolean, booleanOf, *(jboolean *) arg)
			: *(jobject *) arg;
		(*env)->SetObjectArrayElement (env, array, i, value);
	}
	jobject result = (*env)->CallStaticObjectMethod (env, runtime, dispatch, b->target, *(jobject *) args [1], array);
	if ((*env)->ExceptionCheck (env))
		return;
	if (b->result == 'I')
		*(ffi_sarg *) ret = (*env)->CallIntMethod (env, result, intValue);
	else if (b->result == 'Z')
		*(ffi_arg *) ret = (*env)->CallBooleanMethod (env, result, booleanValue);
	else if (b->result != 'V')
		*(jobject *) ret = result;
}

static jclass
global_class (JNIEnv *env, const char *name)
{
	return (*env)->NewGlobalRef (env, (*env)->FindClass (env, name));
}

JNIEXPORT void JNICALL
Java_mono_android_Runtime_bind (JNIEnv *env, jclass self, jclass type, jstring name, jstring signature, jobject target)
{
	if (!dispatch) {
		runtime = (*env)->NewGlobalRef (env, self);
		integer = global_class (env, "java/lang/Integer");
		boolean = global_class (env, "java/lang/Boolean");
		object = global_class (env, "java/lang/Object");
		dispatch = (*env)->GetStaticMethodID (env, runtime, "dispatch", "(Ljava/lang/reflect/Method;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
		integerOf = (*env)->GetStaticMethodID (env, integer, "valueOf", "(I)Ljava/lang/Integer;");
		booleanOf = (*env)->GetStaticMethodID (env, boolean, "valueOf", "(Z)Ljava/lang/Boolean;");
		intValue = (*env)->GetMethodID (env, integer, "intValue", "()I");
		booleanValue = (*env)->GetMethodID (env, boolean, "booleanValue", "()Z");
	}
	binding *b = calloc (1, sizeof (binding));
	b->target = (*env)->NewGlobalRef (env, target);
	b->types [0] = b->types [1] = &ffi_type_pointer;
	const char *sig = (*env)->GetStringUTFChars (env, signature, NULL);
	const char *p = sig + 1;
	for (; *p != ')'; p++) {
		b->kinds [b->count] = *p == '[' ? 'L' : *p;
		b->types [b->count + 2] = type_of (b->kinds [b->count]);
		b->count++;
		while (*p == '[')
			p++;
		if (*p == 'L')
			p = strchr (p, ';');
	}
	b->result = p [1];
	void *code;
	ffi_closure *closure = ffi_closure_alloc (sizeof (ffi_closure), &code);
	ffi_prep_cif (&b->cif, FFI_DEFAULT_ABI, b->count + 2, type_of (b->result), b->types);
	ffi_prep_closure_loc (closure, &b->cif, call, b, code);
	const char *method = (*env)->GetStringUTFChars (env, name, NULL);
	JNINativeMethod native = { (char *) method, (char *) sig, code };
	(*env)->RegisterNatives (env, type, &native, 1);
	(*env)->ReleaseStringUTFChars (env, name, method);
	(*env)->ReleaseStringUTFChars (env, signature, sig);
}
