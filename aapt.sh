#!/bin/sh
# Run by Maven in generate-sources (pom.xml). Unpacks the AARs that copy-dependencies put in
# target/aar/main and target/aar/test, puts their classes into target/classes and
# target/test-classes, links the app's resources with theirs through Debian's aapt into
# target/resources.apk and R.java, and tells Robolectric where the app is.
set -e
top=$(pwd)
cd target
rm -rf aar-x
mkdir -p aar-x generated-sources/aapt classes test-classes/com/android/tools
res=""
pkgs=""
for scope in main test; do
	out=classes
	[ $scope = test ] && out=test-classes
	for f in aar/$scope/*.aar; do
		[ -e "$f" ] || continue
		n=$(basename "$f" .aar)
		[ $scope = test ] && [ -e "aar/main/$n.aar" ] && continue
		mkdir -p aar-x/$n
		(cd aar-x/$n && jar xf ../../$f)
		[ -f aar-x/$n/classes.jar ] && (cd $out && jar xf ../aar-x/$n/classes.jar)
		if [ $scope = main ] && [ -d aar-x/$n/res ] && [ -n "$(ls aar-x/$n/res)" ]; then
			# aapt v1 reads no <id name="x"/>; the same id as an item it reads.
			find aar-x/$n/res -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
			res="$res -S aar-x/$n/res"
			p=$(grep -o 'package="[^"]*"' aar-x/$n/AndroidManifest.xml | head -1 | cut -d'"' -f2)
			pkgs="$pkgs:$p"
		fi
	done
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-S "$top/src/main/res" $res --extra-packages "${pkgs#:}" \
	-A "$top/src/main/assets" -J generated-sources/aapt -F resources.apk
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.apk
android_custom_package=com.evdavan.sleepanalyzer
END
