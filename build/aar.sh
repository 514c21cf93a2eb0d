#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs were copied to target/aar. Maven puts no AAR on a
# class path, so this unpacks their classes where javac, kotlinc and surefire see them, packages
# the app's resources and theirs with Debian's aapt into target/app.ap_ (with the R classes of the
# libraries), points Robolectric at it, and fails when aapt's ids for the app differ from R.java.
set -euo pipefail
target=$1
main=$(dirname "$target")/src/main
aar=$target/aar
gen=$target/generated-sources/r
# The resources' order: the app's first, then each library before the ones it depends on.
order="appcompat appcompat-resources fragment recyclerview core lifecycle-viewmodel lifecycle-runtime savedstate"

rm -rf "$gen" "$aar"/*/ && mkdir -p "$gen" "$target/classes" "$aar/test-classes"
packages=()
for file in "$aar"/*.aar; do
    name=$(basename "$file" .aar)
    unzip -qo "$file" -d "$aar/$name"
    case $name in
        monitor|espresso-idling-resource) classes=$aar/test-classes ;;
        *) classes=$target/classes ;;
    esac
    for jar in "$aar/$name"/classes.jar "$aar/$name"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/$name/AndroidManifest.xml")")
    # aapt v1 rejects <id name="…"/>.
    [ -d "$aar/$name/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$aar/$name"/res/values/*.xml
done

resources=(-S "$main/res")
for name in $order $(ls "$aar"); do
    if [ -d "$aar/$name/res" ] && [[ " ${resources[*]} " != *" $aar/$name/res "* ]]; then
        resources+=(-S "$aar/$name/res")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$main/AndroidManifest.xml" "${resources[@]}" -A "$main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$gen" -F "$target/app.ap_"

# R.java stays the app's R: drop aapt's, after checking that every id both hold is the same.
ids() {
    local type=""
    while read -r line; do
        if [[ $line =~ class\ ([a-z]+) ]]; then
            type=${BASH_REMATCH[1]}
        elif [[ $line =~ int\ ([A-Za-z0-9_]+)\ ?=\ ?(0x[0-9a-f]+|[0-9]+)\; ]]; then
            echo "$type.${BASH_REMATCH[1]} $((BASH_REMATCH[2]))"
        fi
    done < "$1" | sort
}
app=$gen/com/solleto/mediapet_firetv/R.java
differ=$(join <(ids "$main/java/com/solleto/mediapet_firetv/R.java") <(ids "$app") | awk '$2 != $3')
rm "$app"
if [ -n "$differ" ]; then
    echo "aapt's ids differ from R.java (name, R.java, aapt):" >&2
    echo "$differ" >&2
    exit 1
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.solleto.mediapet_firetv
EOF
