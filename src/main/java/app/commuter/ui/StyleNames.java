/*
 * Holds the map styles as two index-matched constant arrays: styles[i] is the style text and
 * labels[i] its display name, so both must keep the same length and order.
 */
package app.commuter.ui;

/**
 * The map styles StyleChooser offers and the map screen applies: map style JSON in which "#size#"
 * stands for the road line weight (0..10), and a label for each. The arrays are parallel.
 */
public final class StyleNames {

    /**
     * Each of the ten entries has exactly one "#size#", written bare where a number belongs, so a
     * string is not valid JSON until that placeholder is replaced with a number. An entry added
     * here needs a label at the same index, and its own "#size#" if its road weight should follow
     * the setting.
     */
    public static final String[] styles = {
            "[{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"weight\":#size#}]}]",
            "[{\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#f5f5f5\"}]},{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#ffffff\"},{\"weight\":#size#}]}]",
            "[{\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#242f3e\"}]},{\"elementType\":\"labels.text.fill\",\"stylers\":[{\"color\":\"#746855\"}]},{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#38414e\"},{\"weight\":#size#}]}]",
            "[{\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#ebe3cd\"}]},{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#f5f1e6\"},{\"weight\":#size#}]}]",
            "[{\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#212121\"}]},{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#2c2c2c\"},{\"weight\":#size#}]}]",
            "[{\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#1d2c4d\"}]},{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#304a7d\"},{\"weight\":#size#}]}]",
            "[{\"stylers\":[{\"saturation\":-100}]},{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"weight\":#size#}]}]",
            "[{\"featureType\":\"water\",\"stylers\":[{\"color\":\"#4a80f5\"}]},{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#a5c8ff\"},{\"weight\":#size#}]}]",
            "[{\"featureType\":\"landscape\",\"stylers\":[{\"color\":\"#cde6c7\"}]},{\"featureType\":\"road\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#ffffff\"},{\"weight\":#size#}]}]",
            "[{\"featureType\":\"poi\",\"stylers\":[{\"visibility\":\"off\"}]},{\"featureType\":\"road.highway\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#f7b03c\"},{\"weight\":#size#}]}]"
    };

    /**
     * Example: index 2 pairs the third style string with "Night".
     */
    public static final String[] labels = {
            "Standard",
            "Silver",
            "Night",
            "Retro",
            "Dark",
            "Aubergine",
            "Grey",
            "Blue",
            "Green",
            "Commute"
    };

    /**
     * The private constructor means the class is only used through its static arrays.
     */
    private StyleNames() {
    }
}
