#!/usr/bin/env python3
"""Build step of android-libs: AAR classes into the module's output, and Debian's aapt over the
app's res/ and the AARs' res/ (R classes and the resource package that Robolectric reads).

usage: aapt.py TARGET_DIR APP_MAIN_DIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

target, app_main, framework = sys.argv[1:4]
aars = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
res_copy = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')
# Debian's aapt knows the Android 10 framework: resources for newer platform levels are left out.
NEWER = re.compile(r'-v(3\d)(-|$)')
NEWER_ATTRS = ('android:lStar',)


def unzip_jar(jar):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            # Kotlin needs each AAR's META-INF/*.kotlin_module to see its top-level functions.
            if n.endswith('/') or n.startswith('META-INF/') and not n.endswith('.kotlin_module'):
                continue
            z.extract(n, classes)


def copy_res(src, dst):
    for root, dirs, files in os.walk(src):
        dirs[:] = [d for d in dirs if not NEWER.search(d)]
        rel = os.path.relpath(root, src)
        for f in files:
            out = os.path.join(dst, rel, f)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            path = os.path.join(root, f)
            if f.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                if os.path.basename(root).startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                for a in NEWER_ATTRS:
                    text = re.sub(r'\s*<attr name="%s"\s*/>' % a, '', text)
                    text = re.sub(r'\s*<item name="%s">[^<]*</item>' % a, '', text)
                    text = re.sub(r'\s%s="[^"]*"' % a, '', text)
                open(out, 'w', encoding='utf-8').write(text)
            else:
                shutil.copyfile(path, out)


for aar in sorted(os.listdir(aars)):
    if aar.endswith('.aar'):
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            z.extractall(os.path.join(aars, aar[:-4]))

packages, res_dirs = [], []
shutil.rmtree(res_copy, ignore_errors=True)
for name in sorted(os.listdir(aars)):
    d = os.path.join(aars, name)
    if not os.path.isdir(d):
        continue
    if os.path.isfile(os.path.join(d, 'classes.jar')):
        unzip_jar(os.path.join(d, 'classes.jar'))
    libs = os.path.join(d, 'libs')
    if os.path.isdir(libs):
        for j in os.listdir(libs):
            if j.endswith('.jar'):
                unzip_jar(os.path.join(libs, j))
    res = os.path.join(d, 'res')
    if os.path.isdir(res) and any(os.scandir(res)):
        manifest = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        copy_res(res, os.path.join(res_copy, name))
        res_dirs.append(os.path.join(res_copy, name))

packages.append('com.pelsarix.sdk.themeengine')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(app_main, 'AndroidManifest.xml'), '-I', framework,
       '-J', gen, '-F', os.path.join(target, 'resources.ap_'),
       '--extra-packages', ':'.join(sorted(set(packages)))]
app_res = os.path.join(app_main, 'res')
if os.path.isdir(app_res):
    cmd += ['-S', app_res]
for r in res_dirs:
    cmd += ['-S', r]
assets = os.path.join(app_main, 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)

# android:lStar (API 31) is left out above, but androidx.core reads ColorStateListItem_android_lStar:
# it is given the index of the app attribute lStar, which the same code reads next.
for root, dirs, files in os.walk(gen):
    for f in files:
        path = os.path.join(root, f)
        text = open(path, encoding='utf-8').read()
        m = re.search(r'public static final int ColorStateListItem_lStar = (\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            text = text.replace(m.group(0), m.group(0) + '\n        public static final int ColorStateListItem_android_lStar = %s;' % m.group(1))
            open(path, 'w', encoding='utf-8').write(text)

# Robolectric's binary resource mode reads these from the class path.
os.makedirs(os.path.join(classes, 'com', 'android', 'tools'), exist_ok=True)
with open(os.path.join(classes, 'com', 'android', 'tools', 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.abspath(os.path.join(app_main, 'AndroidManifest.xml')))
    f.write('android_merged_assets=%s\n' % os.path.abspath(assets))
    f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(target, 'resources.ap_')))
    f.write('android_custom_package=com.pelsarix.sdk\n')
