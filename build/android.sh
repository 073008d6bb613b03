#!/usr/bin/env bash
# 构建辅助：解包 AAR（classes.jar 与 libs/*.jar）到类目录，并用 aapt 生成 R 与资源包 target/resources.ap_。
# 由 maven-antrun-plugin 在 generate-sources 阶段调用；AAR 由 maven-dependency-plugin 复制到 target/aars。
set -e
T="$PWD/target"
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=()
for a in "$T"/aars/*.aar; do
    n=$(basename "$a" .aar)
    d="$T/aar/$n"
    unzip -q -o "$a" -d "$d"
    # Robolectric 带来的测试 AAR 只进测试类目录
    case "$n" in androidx.test*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        # 退出码 11：jar 里除 META-INF 外没有文件（如 support-v4 的空壳）
        [ -f "$j" ] && { unzip -qq -o "$j" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; }
    done
    if [ "$out" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# 资源目录 target/assets：src/main/assets 的文件，加上由 src/main/region/region.txt 生成的地区库 region.db
rm -rf "$T/assets"
mkdir -p "$T/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
python3 - src/main/region/region.txt "$T/assets/region.db" <<'PY'
import sqlite3, sys
db = sqlite3.connect(sys.argv[2])
db.execute("CREATE TABLE region (id INTEGER PRIMARY KEY, name TEXT, parent_id INTEGER, level INTEGER)")
for line in open(sys.argv[1], encoding="utf-8"):
    if ":" in line:
        sheng, shi = line.strip().split(":", 1)
        pid = db.execute("INSERT INTO region (name, parent_id, level) VALUES (?, 0, 1)", (sheng,)).lastrowid
        for name in shi.split(","):
            db.execute("INSERT INTO region (name, parent_id, level) VALUES (?, ?, 2)", (name, pid))
db.commit()
PY
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
# Robolectric 的二进制资源配置
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cn.garbemex.eflow
PROPS
