// Stand-in for ML Kit's com.google.mlkit.nl.languageid.LanguageIdentifier (not served by Maven
// Central). Instead of ML Kit's model it identifies by a simple rule: the script of the letters,
// then (for Latin and Cyrillic) letters and short words particular to each language. Tags are
// BCP-47 as ML Kit gives them; "und" when nothing is identified.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LanguageIdentifier {
    public static final String UNDETERMINED_LANGUAGE_TAG = "und";
    private static final float MIN_CONFIDENCE = 0.01f;

    /** Letters particular to a language, then its most frequent short words. */
    private static final String[][] LATIN = {
        {"en", "", "the and is are of to you it that this what with have was for not"},
        {"es", "ñ¿¡áéíóú", "el la los las que de y es en un una por con no se lo para"},
        {"fr", "çéèêëàâîïôûœ", "le la les des est et un une que qui pas je vous il elle du au"},
        {"de", "äöüß", "der die das und ist nicht ich sie ein eine zu mit den auf es"},
        {"it", "àèéìòù", "il lo la gli che di e è un una non per sono con mi ti"},
        {"pt", "ãõçáâêéíóôú", "o a os as que de e é um uma não com para se do da em"},
        {"nl", "", "de het een en is van ik je niet dat op zijn met voor"},
        {"pl", "ąćęłńóśźż", "i w nie na to się jest że z do jak ale co"},
        {"cs", "ěščřžýáíéůú", "a je v se na to že s z jak ale co jsem"},
        {"tr", "ğışçöüİ", "bir ve bu da de ne için ile ben sen o değil mi"},
        {"sv", "åäö", "och att det är en som på jag inte med har"},
        {"vi", "ăâđêôơưạảấầẩẫậắằẳẵặẹẻẽếềểễệỉịọỏốồổỗộớờởỡợụủứừửữựỳỵỷỹ", "và là của có không những một các cho tôi"},
    };

    /** The rule-based identifier holds no model, so there is nothing to release. */
    public void close() {
    }

    public Task<List<IdentifiedLanguage>> identifyPossibleLanguages(String text) {
        return Tasks.forResult(identify(text == null ? "" : text));
    }

    static List<IdentifiedLanguage> identify(String text) {
        Map<String, Float> scores = new HashMap<>();
        int letters = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            if (!Character.isLetter(c)) continue;
            letters++;
            String tag = scriptLanguage(c);
            if (tag != null) scores.merge(tag, 1f, Float::sum);
        }
        if (letters == 0) return undetermined();
        if (scores.containsKey("zh") && scores.containsKey("ja")) scores.merge("ja", scores.remove("zh"), Float::sum);
        if (scores.containsKey("ru")) cyrillic(text, scores);
        latin(text.toLowerCase(Locale.ROOT), scores);
        float total = 0f;
        for (float s : scores.values()) total += s;
        List<IdentifiedLanguage> out = new ArrayList<>();
        for (Map.Entry<String, Float> e : scores.entrySet()) {
            float confidence = e.getValue() / total;
            if (confidence >= MIN_CONFIDENCE) out.add(new IdentifiedLanguage(e.getKey(), confidence));
        }
        if (out.isEmpty()) return undetermined();
        out.sort((a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
        return out;
    }

    /** The language a letter's script stands for, null for Latin (scored by words) and others. */
    private static String scriptLanguage(int c) {
        switch (Character.UnicodeScript.of(c)) {
            case CYRILLIC: return "ru";
            case ARABIC: return "ar";
            case HEBREW: return "he";
            case GREEK: return "el";
            case THAI: return "th";
            case HANGUL: return "ko";
            case HIRAGANA: case KATAKANA: return "ja";
            case HAN: return "zh";
            case DEVANAGARI: return "hi";
            case GEORGIAN: return "ka";
            case ARMENIAN: return "hy";
            default: return null;
        }
    }

    /** Cyrillic text with Ukrainian letters (і ї є ґ) and none of Russian's (ы э ё ъ) is Ukrainian. */
    private static void cyrillic(String text, Map<String, Float> scores) {
        String lower = text.toLowerCase(Locale.ROOT);
        boolean uk = lower.matches("(?s).*[іїєґ].*");
        boolean ru = lower.matches("(?s).*[ыэёъ].*");
        if (uk && !ru) scores.put("uk", scores.remove("ru"));
    }

    /**
     * Each language scores its particular letters and its frequent words found in the text; Latin
     * text that none of them claims is English when its words are plain ASCII letters.
     */
    private static void latin(String lower, Map<String, Float> scores) {
        String[] words = lower.split("[^\\p{L}']+");
        boolean claimed = false;
        for (String[] lang : LATIN) {
            float score = 0f;
            for (int i = 0; i < lower.length(); i++) {
                if (lang[1].indexOf(lower.charAt(i)) >= 0) score += 0.5f;
            }
            String common = " " + lang[2] + " ";
            for (String w : words) {
                if (!w.isEmpty() && common.contains(" " + w + " ")) score += 1f;
            }
            if (score > 0f) { scores.merge(lang[0], score, Float::sum); claimed = true; }
        }
        if (claimed) return;
        for (String w : words) {
            if (w.matches("[a-z']+")) scores.merge("en", 0.25f, Float::sum);
        }
    }

    private static List<IdentifiedLanguage> undetermined() {
        List<IdentifiedLanguage> out = new ArrayList<>();
        out.add(new IdentifiedLanguage(UNDETERMINED_LANGUAGE_TAG, 1f));
        return out;
    }
}
