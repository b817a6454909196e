#!/usr/bin/env python3
"""Build step for the Maven build: Maven resolves the Android libraries (AARs) but puts none on a
class path, and there is no Gradle here.  This unpacks each AAR's classes into target/classes (the
test-only ones into target/test-classes), its resources into target/aar-res, and links the app's
resources with theirs by Debian's aapt: R.java for every package, and the resource table that
Robolectric reads (named in com/android/tools/test_config.properties)."""
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, classes_dir, res_root):
    stem = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        if "classes.jar" in names:
            jar_path = os.path.join(res_root, stem + ".classes.jar")
            os.makedirs(res_root, exist_ok=True)
            with open(jar_path, "wb") as f:
                f.write(z.read("classes.jar"))
            with zipfile.ZipFile(jar_path) as jar:
                jar.extractall(classes_dir, [n for n in jar.namelist() if n.endswith(".class")])
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res:
            z.extractall(os.path.join(res_root, stem), res)
            return package, os.path.join(res_root, stem, "res")
    return package, None


def main():
    target = sys.argv[1]
    base = os.path.dirname(target)
    packages, res_dirs = [], []
    for folder, classes in (("aar", "classes"), ("aar-test", "test-classes")):
        src = os.path.join(target, folder)
        for name in sorted(os.listdir(src)) if os.path.isdir(src) else []:
            if name.endswith(".aar"):
                package, res = unpack(os.path.join(src, name), os.path.join(target, classes),
                                      os.path.join(target, "aar-res"))
                if res and folder == "aar":
                    packages.append(package)
                    res_dirs.append(res)
    gen = os.path.join(target, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(target, "tamilsms.ap_")
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest,
           "-S", os.path.join(base, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "--auto-add-overlay", "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.brinoria.tamilsms\n"
                % (apk, manifest))


if __name__ == "__main__":
    main()
