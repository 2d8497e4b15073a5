#!/bin/bash
# Unpacks the aars and the apklib that Maven copied into target/libs, then makes R, BuildConfig,
# the resource package and the test_config.properties through which Robolectric finds them.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/libs/unpacked $T/libs/apklib $T/generated-sources/r
mkdir -p $T/libs/unpacked $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
packages=()
for aar in $T/libs/main/*.aar $T/libs/test/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$T/libs/unpacked/$name
	[ -d "$dir" ] && continue
	unzip -qo "$aar" -d "$dir"
	classes=$T/classes
	[ -f $T/libs/main/$name.aar ] || classes=$T/test-classes
	[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
	if [ -f $T/libs/main/$name.aar ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
		res+=(-S "$dir/res")
		packages+=($(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2))
	fi
done
for apklib in $T/libs/main/*.apklib; do
	unzip -qo "$apklib" -d $T/libs/apklib
	res+=(-S $T/libs/apklib/res)
	packages+=($(grep -o 'package="[^"]*"' $T/libs/apklib/AndroidManifest.xml | cut -d'"' -f2))
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	--auto-add-overlay --extra-packages "$extra" \
	-I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/generated-sources/r/com/withplay/comet/BuildConfig.java <<JAVA
package com.withplay.comet;

public final class BuildConfig {
	public static final String BUILD_TYPE = "release";
}
JAVA
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.withplay.comet
PROPS
