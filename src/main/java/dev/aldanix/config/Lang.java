/*
 * Turns English interface text into Spanish, French or German, and decides which of those
 * languages to use. A static initializer fills the private map T once. Each key is the exact
 * English string, and each value is a three-slot array in Spanish, French, German order. Every
 * call to tr asks current for a language code, turns ES, FR or DE into an array index, and returns
 * that slot. It returns the English text itself when the code is EN or anything else, or when the
 * phrase has no row. current prefers the language stored in AldaNixConfig, and uses a prefix test
 * on a code read through class_310 when that setting is null or AUTO.
 */
package dev.aldanix.config;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_310;

/**
 * All members are static and the constructor is private, so callers go through Lang.tr and
 * Lang.current directly. The table is built during class initialization, so it is complete before
 * either method body runs for the first time.
 */
public final class Lang {
    /**
     * Empty and private so no instance can be made from outside; there is no per-object state,
     * since the table and both methods are static.
     */
    private Lang() {}

    /**
     * Maps the exact English key to a three-slot array holding Spanish, French and German in that
     * order, as laid out by put. This declaration must stay above the static block because static
     * initializers run in source order. If the block came first, T would still be null, the first
     * put would throw, and class initialization would fail. Only put writes T and only tr reads
     * it, and put is called only from the static block, so the contents stop changing once
     * initialization ends.
     */
    private static final Map<String, String[]> T = new HashMap<>();

    static {
        // An identity row: all three columns equal the key, so tr("Kill FX") returns Kill FX in
        // every language, the same result a missing key gives through the row == null branch.
        put("Kill FX",                  "Kill FX",                    "Kill FX",                        "Kill FX");

        // Keys are matched with HashMap string equality, so case, spacing and punctuation must
        // match the caller's literal exactly. For example, tr("Crosshair") with current()
        // returning DE picks slot 2 and returns Fadenkreuz, while tr("crosshair") finds no row and
        // comes back unchanged.
        put("Client",                   "Cliente",                    "Client",                         "Client");
        put("Crosshair",                "Mira",                       "Viseur",                         "Fadenkreuz");
        put("Combat",                   "Combate",                    "Combat",                         "Kampf");
        put("Looks",                    "Estilo",                     "Apparence",                      "Aussehen");
        put("Chat & HUD",               "Chat y HUD",                 "Chat et HUD",                    "Chat & HUD");
        // Capes and Name tag are put again further down with identical translations. A second
        // HashMap.put for the same key replaces the first, and here the resolved text is the same
        // either way.
        put("Capes",                    "Capas",                      "Capes",                          "Umhänge");
        put("Name tag",                 "Nombre",                     "Pseudo",                         "Namensschild");
        put("Your own",                 "La tuya",                    "La tienne",                      "Eigene");
        put("Animated",                 "Animadas",                   "Animées",                        "Animiert");
        // Hint lines are keys too: a whole tooltip sentence is looked up as one string. Changing a
        // single word in the caller's English without updating this key makes tr return the
        // untranslated sentence.
        put("capes that move play their animation", "las capas con movimiento se animan", "les capes animées bougent", "bewegte Umhänge spielen ab");
        put("Physics",                  "Física",                     "Physique",                       "Physik");
        put("springy swing, sways when you stand still", "se balancea, se mece al estar quieto", "souple, ondule à l'arrêt", "federnd, schwingt im Stand");
        // Spanish maps Vanilla to Normal, the same text that the separate Normal key further down
        // produces, so two different English labels read alike once translated.
        put("Vanilla",                  "Normal",                     "Normale",                        "Normal");
        put("Natural",                  "Natural",                    "Naturelle",                      "Natürlich");
        put("Floaty",                   "Flotante",                   "Flottante",                      "Schwebend");
        put("Your own picture...",      "Tu imagen...",               "Ton image...",                   "Eigenes Bild...");
        // Choosing... here and Picking... in the background block are distinct keys that both
        // become Eligiendo... in Spanish and Choix... in French.
        put("Choosing...",              "Eligiendo...",               "Choix...",                       "Auswahl...");
        // Open folder is put again in the background block, and that later row replaces this one.
        // French therefore resolves to Ouvrir le dossier rather than Ouvrir dossier, while Spanish
        // and German are the same in both rows.
        put("Open folder",              "Abrir carpeta",              "Ouvrir dossier",                 "Ordner öffnen");
        put("any png or jpg - it gets fitted to the cape", "cualquier png o jpg, se ajusta a la capa", "png ou jpg, adapté à la cape", "png oder jpg, wird angepasst");
        put("Chat",                     "Chat",                       "Chat",                           "Chat");
        put("Stack repeated messages",  "Agrupar mensajes repetidos", "Regrouper les répétitions",      "Wiederholungen stapeln");
        // The quote characters and the (x3) example are part of the key and appear inside each
        // translation, so the caller's string must contain the same quotes for the lookup to hit.
        put("the same line again shows as \"message (x3)\"", "la misma línea se ve como \"mensaje (x3)\"", "la même ligne devient \"message (x3)\"", "gleiche Zeile wird \"Nachricht (x3)\"");
        put("Performance",              "Rendimiento",                "Performances",                   "Leistung");
        put("Performance overlay",      "Panel de rendimiento",       "Affichage perfs",                "Leistungsanzeige");
        put("how much time this mod takes each frame", "cuánto tarda este mod por fotograma", "temps pris par le mod par image", "Zeit des Mods pro Bild");
        put("Right now",                "Ahora mismo",                "En ce moment",                   "Gerade");
        // Start of the look-sharing group: each toggle label is followed by its hint as a separate
        // key, so a label and its hint translate independently and either can be missing without
        // affecting the other.
        put("Online",                   "En línea",                   "En ligne",                       "Online");
        put("Share my look",            "Compartir mi estilo",        "Partager mon look",              "Mein Aussehen teilen");
        put("others with the mod see your mark, cape and hat", "otros con el mod ven tu marca, capa y gorro", "les autres voient ta marque, cape et chapeau", "andere mit dem Mod sehen Zeichen, Umhang, Hut");
        put("See other players",        "Ver a otros jugadores",      "Voir les autres",                "Andere Spieler sehen");
        put("a mark by their name, plus their cape and hat", "una marca junto al nombre, su capa y gorro", "une marque au nom, leur cape et chapeau", "Zeichen am Namen, dazu Umhang und Hut");

        // Connection status texts. Turned off here and turned off in the tab block differ only in
        // the capital T, so they are separate keys: Desactivado versus desactivado in Spanish.
        put("Connected",                "Conectado",                  "Connecté",                       "Verbunden");
        put("Can't verify this account with Mojang", "No se puede verificar la cuenta con Mojang", "Compte non vérifiable par Mojang", "Konto nicht bei Mojang prüfbar");
        put("Can't reach the service right now", "No se puede conectar ahora", "Service injoignable pour l'instant", "Dienst gerade nicht erreichbar");
        put("Turned off",               "Desactivado",                "Désactivé",                      "Ausgeschaltet");
        put("Not switched on in this build yet", "Aún no activo en esta versión", "Pas encore actif dans cette version", "In dieser Version noch nicht aktiv");
        put("Connecting...",            "Conectando...",              "Connexion...",                   "Verbinde...");
        // Singular and plural are stored as separate keys, leaving the choice to whoever builds
        // the count text. German gives the same string for both, so in DE that choice makes no
        // visible difference.
        put("IKFX player seen",              "jugador IKFX visto",         "joueur IKFX vu",                 "IKFX-Spieler gesehen");
        put("IKFX players seen",             "jugadores IKFX vistos",      "joueurs IKFX vus",               "IKFX-Spieler gesehen");
        // The four arguments span several source lines, but each is still a single string literal.
        // Any edit to the English wording must be matched in the caller's literal, or the lookup
        // misses and English is returned.
        put("Only the built-in capes and hats are shared - your own cape picture stays on your PC. Mojang confirms it's really you, so nobody can fake your look.",
            "Solo se comparten capas y gorros incluidos; tu imagen propia se queda en tu PC. Mojang confirma que eres tú, así nadie puede copiar tu estilo.",
            "Seuls les capes et chapeaux du mod sont partagés ; ton image reste sur ton PC. Mojang confirme que c'est bien toi, personne ne peut te copier.",
            "Nur eingebaute Umhänge und Hüte werden geteilt - dein eigenes Bild bleibt auf deinem PC. Mojang bestätigt, dass du es bist, keiner kann dich fälschen.");

        // Sky settings. Colours and Picture are put again later with identical text, so those
        // later puts leave Colores and Imagen unchanged in Spanish.
        put("Sky",                      "Cielo",                      "Ciel",                           "Himmel");
        put("your own sky - only on your screen", "tu propio cielo, solo en tu pantalla", "ton ciel, seulement sur ton écran", "dein Himmel - nur bei dir");
        put("Colours",                  "Colores",                    "Couleurs",                       "Farben");
        put("Picture",                  "Imagen",                     "Image",                          "Bild");
        // Presets is put again in the theme block with different Spanish and German text. That
        // call runs later, so tr("Presets") gives Preajustes in ES and Presets in DE, and never
        // returns the Ajustes and Vorlagen written here.
        put("Presets",                  "Ajustes",                    "Préréglages",                    "Vorlagen");
        put("Day - top",          "Día - arriba",            "Jour - haut",             "Tag - oben");
        put("Day - horizon",      "Día - horizonte",         "Jour - horizon",          "Tag - Horizont");
        put("Night - top",        "Noche - arriba",          "Nuit - haut",             "Nacht - oben");
        put("Night - horizon",    "Noche - horizonte",       "Nuit - horizon",          "Nacht - Horizont");
        // The tab name inside this tip is written as the same word the Extras row yields in each
        // language, so the tip and the tab label agree.
        put("Tip: Picture mode is under Extras.", "Consejo: el modo imagen está en Extras.", "Astuce : le mode image est dans Extras.", "Tipp: Bildmodus ist unter Extras.");
        put("Night",                    "Noche",                      "Nuit",                           "Nacht");
        put("Day and night",       "Día y noche",             "Jour et nuit",            "Tag und Nacht");
        put("uses the night colours after sunset", "usa los colores nocturnos al anochecer", "couleurs de nuit après le coucher", "Nachtfarben nach Sonnenuntergang");
        put("Sunset glow",         "Brillo del atardecer",    "Lueur du couchant",       "Abendrot");
        put("warm glow round the sun as it sets", "brillo cálido al ponerse el sol", "lueur chaude au coucher du soleil", "warmes Leuchten beim Untergang");
        put("Horizon blend",       "Mezcla del horizonte",    "Fondu d'horizon",         "Horizont-Übergang");
        put("melts into the normal fog", "se funde con la niebla normal", "se fond dans le brouillard", "geht in den Nebel über");
        // Strength, Always, Size and Colour in this block each reappear later with identical
        // values, so the resolved text is the same whichever put runs last.
        put("Strength",                 "Intensidad",                 "Intensité",                      "Stärke");
        put("lower lets the normal sky show through", "más bajo deja ver el cielo normal", "plus bas laisse voir le ciel normal", "niedriger zeigt den normalen Himmel");
        put("Stars",                    "Estrellas",                  "Étoiles",                        "Sterne");
        put("At night",                 "De noche",                   "La nuit",                        "Nachts");
        put("Always",                   "Siempre",                    "Toujours",                       "Immer");
        put("Amount",                   "Cantidad",                   "Quantité",                       "Menge");
        put("Size",                     "Tamaño",                     "Taille",                         "Größe");
        put("Twinkle",                  "Parpadeo",                   "Scintiller",                     "Funkeln");
        put("Colour",                   "Color",                      "Couleur",                        "Farbe");
        put("Stars on pictures",   "Estrellas en imágenes",   "Étoiles sur image",       "Sterne auf Bildern");
        put("add moving stars on top of a picture sky", "añade estrellas sobre un cielo de imagen", "ajoute des étoiles sur un ciel image", "bewegte Sterne über dem Bildhimmel");
        put("Sun & moon",          "Sol y luna",              "Soleil et lune",          "Sonne & Mond");
        put("Sun",                      "Sol",                        "Soleil",                         "Sonne");
        put("Moon",                     "Luna",                       "Lune",                           "Mond");
        put("Sun colour",          "Color del sol",           "Couleur du soleil",       "Sonnenfarbe");
        put("Moon colour",         "Color de la luna",        "Couleur de la lune",      "Mondfarbe");
        // The trailing full stop is part of the key; a caller passing the sentence without it gets
        // the English back.
        put("They follow the real time of day.", "Siguen la hora real del juego.", "Ils suivent l'heure du jeu.", "Sie folgen der Tageszeit.");

        // Extras is put again in the crosshair block with the same four strings, so the duplicate
        // does not change the result.
        put("Extras",                   "Extras",                     "Extras",                         "Extras");
        put("Aurora",                   "Aurora",                     "Aurore",                         "Polarlicht");
        put("northern lights at night", "auroras boreales de noche",  "aurores boréales la nuit",       "Nordlichter bei Nacht");
        put("Aurora colour",            "Color de aurora",            "Couleur d'aurore",               "Polarlicht-Farbe");
        put("Rainbow",                  "Arcoíris",                   "Arc-en-ciel",                    "Regenbogen");
        put("colours slowly cycle",     "los colores cambian poco a poco", "les couleurs tournent",     "Farben wechseln langsam");
        // The cosmetics block puts Spin again with different Spanish and French text. tr("Spin")
        // therefore resolves to Girar in ES and Tourner in FR, and Giro and Rotation here are
        // never returned. German is Drehen in both rows.
        put("Spin",                     "Giro",                       "Rotation",                       "Drehen");
        put("Every dimension",          "Todas las dimensiones",      "Toutes les dimensions",          "Jede Dimension");
        put("Nether and End too",       "también Nether y End",       "Nether et End aussi",            "auch Nether und End");
        put("Picture sky",              "Cielo de imagen",            "Ciel image",                     "Bildhimmel");
        put("Nebula (built in)",        "Nebulosa (incluida)",        "Nébuleuse (incluse)",            "Nebel (eingebaut)");
        put("Nebula",                   "Nebulosa",                   "Nébuleuse",                      "Nebel");
        // The 2:1 ratio is kept literally in all four columns.
        put("A wide 2:1 panorama looks best. Pictures stay on your PC.", "Un panorama 2:1 queda mejor. Las imágenes se quedan en tu PC.", "Un panorama 2:1 rend mieux. Les images restent sur ton PC.", "Ein breites 2:1-Panorama sieht am besten aus. Bilder bleiben auf deinem PC.");

        // Armour display options. The hotbar position words that follow are keys of their own,
        // separate from the corner names used by the tag block.
        put("Armour",                   "Armadura",                   "Armure",                         "Rüstung");
        put("Armour HUD",               "HUD de armadura",            "HUD d'armure",                   "Rüstungsanzeige");
        put("your armour and its durability on screen", "tu armadura y su durabilidad en pantalla", "ton armure et sa durabilité à l'écran", "Rüstung und Haltbarkeit auf dem Bildschirm");
        put("Position",                 "Posición",                   "Position",                       "Position");
        put("Right of hotbar",          "Derecha de la barra",        "Droite de la barre",             "Rechts der Leiste");
        put("Left of hotbar",           "Izquierda de la barra",      "Gauche de la barre",             "Links der Leiste");
        put("Middle left",              "Centro izq.",                "Milieu gauche",                  "Mitte links");
        put("Middle right",             "Centro der.",                "Milieu droite",                  "Mitte rechts");
        // Layout is put again in the theme block, and that later row wins. Spanish resolves to
        // Diseño and German to Layout, not Disposición and Anordnung. French is Disposition in
        // both rows.
        put("Layout",                   "Disposición",                "Disposition",                    "Anordnung");
        put("Stacked",                  "Apilado",                    "Empilé",                         "Gestapelt");
        put("In a row",                 "En fila",                    "En ligne",                       "In einer Reihe");
        put("Durability",               "Durabilidad",                "Durabilité",                     "Haltbarkeit");
        put("Percent",                  "Porcentaje",                 "Pourcentage",                    "Prozent");
        put("Uses left",                "Usos restantes",             "Utilisations",                   "Rest");
        put("Left / max",               "Resto / máx",                "Reste / max",                    "Rest / Max");
        put("Bar only",                 "Solo barra",                 "Barre seule",                    "Nur Balken");
        // Hidden is a choice label with its own row, distinct from Off and turned off, which have
        // different translations.
        put("Hidden",                   "Oculto",                     "Masqué",                         "Versteckt");
        put("Held items",               "Objetos en mano",            "Objets tenus",                   "Gehaltene Items");
        put("Flash when low",           "Parpadear si baja",          "Clignoter si faible",            "Blinken wenn niedrig");
        put("Colour by wear",           "Color por desgaste",         "Couleur selon usure",            "Farbe nach Abnutzung");
        // Background and Preview reappear in the theme block with identical strings, so their
        // later puts leave the result unchanged.
        put("Background",               "Fondo",                      "Fond",                           "Hintergrund");
        put("Preview",                  "Vista previa",               "Aperçu",                         "Vorschau");
        // German keeps Update identical to the key; only Spanish and French translate it.
        put("Update", "Actualización", "Mise à jour", "Update");
        put("click to download", "clic para descargar", "clique pour télécharger", "klicken zum Laden");
        put("Corner", "Esquina", "Coin", "Ecke");
        // These four corner names are put again in the tag block with longer Spanish and French
        // wording, and those later rows win. tr("Top left") in FR yields En haut à gauche, not
        // Haut gauche. German is the same in both rows.
        put("Top left",  "Arriba izq.",  "Haut gauche",  "Oben links");
        put("Top right", "Arriba der.",  "Haut droite",  "Oben rechts");
        put("Bottom left", "Abajo izq.", "Bas gauche",  "Unten links");
        put("Bottom right", "Abajo der.", "Bas droite",  "Unten rechts");
        // The sentence refers to the Report a bug button, and each translation uses the same text
        // that key's own row gives: Reportar un error, Signaler un bug, Fehler melden.
        put("Green is tiny, yellow is noticeable, red means something is heavy - tell us with Report a bug.", "Verde es mínimo, amarillo se nota, rojo es pesado: avísanos con Reportar un error.", "Vert = minime, jaune = visible, rouge = lourd : signale-le avec Signaler un bug.", "Grün = winzig, Gelb = spürbar, Rot = schwer - melde es per Fehler melden.");

        put("PvP extras - all client-side, nothing unfair.", "Extras PvP: todo en tu cliente, nada injusto.", "Extras PvP - tout côté client, rien d'injuste.", "PvP-Extras - alles clientseitig, nichts Unfaires.");
        // The English 3x size becomes x3 or 3x in the translations; only the key has to match the
        // caller.
        put("Preview (3x size)",        "Vista previa (x3)",          "Aperçu (x3)",                    "Vorschau (3x)");
        put("Test hit marker",          "Probar marcador",            "Tester le marqueur",             "Treffermarker testen");
        put("Shape",                    "Forma",                      "Forme",                          "Form");
        put("Extras",                   "Extras",                     "Extras",                         "Extras");
        // Crosshair settings. Outline here and in the theme block carry the same translations, so
        // the repeated put changes nothing.
        put("Custom crosshair",         "Mira personalizada",         "Viseur perso",                   "Eigenes Fadenkreuz");
        put("replaces the normal one in first person", "sustituye la normal en primera persona", "remplace le normal en vue à la 1re personne", "ersetzt das normale in der Ich-Ansicht");
        put("Style",                    "Estilo",                     "Style",                          "Stil");
        put("Thickness",                "Grosor",                     "Épaisseur",                      "Dicke");
        put("Gap",                      "Hueco",                      "Écart",                          "Lücke");
        put("Centre dot",               "Punto central",              "Point central",                  "Mittelpunkt");
        // Shape names are single-word keys; Dot and Centre dot are different keys with different
        // rows.
        put("Cross",                    "Cruz",                       "Croix",                          "Kreuz");
        put("T-shape",                  "Forma T",                    "Forme T",                        "T-Form");
        put("Dot",                      "Punto",                      "Point",                          "Punkt");
        put("Circle",                   "Círculo",                    "Cercle",                         "Kreis");
        put("Square",                   "Cuadrado",                   "Carré",                          "Quadrat");
        put("Chevron",                  "Chevrón",                    "Chevron",                        "Winkel");
        put("Brackets",                 "Corchetes",                  "Crochets",                       "Klammern");
        put("Quick colours",            "Colores rápidos",            "Couleurs rapides",               "Schnellfarben");
        put("Any colour",               "Cualquier color",            "Toute couleur",                  "Beliebige Farbe");
        put("Outline",                  "Contorno",                   "Contour",                        "Umriss");
        put("a dark edge so it shows on bright blocks", "un borde oscuro para verse en bloques claros", "un bord sombre pour le voir sur les blocs clairs", "ein dunkler Rand für helle Blöcke");
        put("Hit marker",               "Marcador de golpe",          "Marqueur de coup",               "Treffermarker");
        put("flashes when you hit something", "parpadea al golpear algo", "clignote quand tu touches", "blinkt bei einem Treffer");
        put("Marker colour",            "Color del marcador",         "Couleur du marqueur",            "Markerfarbe");
        put("Marker size",              "Tamaño del marcador",        "Taille du marqueur",             "Markergröße");
        // Red is a bare colour name. The colour choices that follow are whole phrases such as
        // Theme colour and Same as crosshair, each with its own row.
        put("Red",     "Rojo",    "Rouge",    "Rot");
        put("Theme colour", "Color del tema", "Couleur du thème", "Designfarbe");
        put("Same as crosshair", "Igual que la mira", "Comme le viseur", "Wie das Fadenkreuz");
        put("Spread when moving", "Abrir al moverse", "S'écarte en bougeant", "Spreizen beim Laufen");
        put("opens up a little while you run or jump", "se abre un poco al correr o saltar", "s'ouvre un peu quand tu cours ou sautes", "öffnet sich beim Rennen oder Springen");
        put("Reset crosshair",          "Restablecer mira",           "Réinitialiser le viseur",        "Fadenkreuz zurücksetzen");
        put("Hit colour", "Color de golpe", "Couleur des coups", "Trefferfarbe");
        put("the flash when anything gets hurt", "el destello cuando algo recibe daño", "le flash quand quelque chose est touché", "das Aufblitzen bei Schaden");
        // German keeps Overlays as written; only ES and FR change it.
        put("Overlays",                 "Superposiciones",            "Superpositions",                 "Overlays");
        put("Low fire",                 "Fuego bajo",                 "Feu bas",                        "Niedriges Feuer");
        put("when you're burning, the flames sit lower", "cuando ardes, las llamas quedan más bajas", "quand tu brûles, les flammes sont plus basses", "wenn du brennst, sind die Flammen tiefer");
        put("Low shield",               "Escudo bajo",                "Bouclier bas",                   "Niedriger Schild");
        put("your shield sits lower in first person", "tu escudo queda más bajo en primera persona", "ton bouclier est plus bas en vue 1re personne", "dein Schild sitzt tiefer in der Ich-Ansicht");
        // Auto GG becomes Auto-GG in German. The delay labels below write the number and unit in
        // each language's own form, for example 2 s después.
        put("Auto GG",                  "Auto GG",                    "Auto GG",                        "Auto-GG");
        put("says it in chat after your kills (servers only)", "lo dice en el chat tras tus kills (solo servidores)", "le dit dans le chat après tes kills (serveurs seulement)", "schreibt es nach deinen Kills in den Chat (nur Server)");
        put("Instant",                  "Al instante",                "Instantané",                     "Sofort");
        put("1s later",                 "1 s después",                "1 s après",                      "1 s später");
        put("2s later",                 "2 s después",                "2 s après",                      "2 s später");
        put("3s later",                 "3 s después",                "3 s après",                      "3 s später");
        // The literal token {victim} appears with the same spelling in all four columns, so a
        // search for that token finds it whichever text tr returns, even though each translation
        // places it differently in the sentence.
        put("{victim} = their name, e.g. \"gg {victim}\". One GG every few seconds at most.",
            "{victim} = su nombre, p. ej. \"gg {victim}\". Como mucho un GG cada pocos segundos.",
            "{victim} = son nom, ex. \"gg {victim}\". Un GG toutes les quelques secondes max.",
            "{victim} = ihr Name, z. B. \"gg {victim}\". Höchstens ein GG alle paar Sekunden.");

        put("Capes",                    "Capas",                      "Capes",                          "Umhänge");
        put("Name tag",                 "Nombre",                     "Pseudo",                         "Namensschild");
        // The F5 key name is written unchanged into every translation.
        put("Show your name in F5",     "Mostrar tu nombre en F5",    "Afficher ton pseudo en F5",      "Deinen Namen in F5 zeigen");
        put("vanilla hides your own name", "el juego normal oculta tu nombre", "le jeu normal cache ton pseudo", "normal ist dein Name versteckt");
        put("Icon",                     "Icono",                      "Icône",                          "Symbol");
        put("Bold",                     "Negrita",                    "Gras",                           "Fett");
        put("Star",                     "Estrella",                   "Étoile",                         "Stern");
        put("Swords",                   "Espadas",                    "Épées",                          "Schwerter");
        put("Heart",                    "Corazón",                    "Cœur",                           "Herz");
        put("Skull",                    "Calavera",                   "Crâne",                          "Totenkopf");
        put("Bolt",                     "Rayo",                       "Éclair",                         "Blitz");
        put("Crown",                    "Corona",                     "Couronne",                       "Krone");
        // tr has no grammar handling: one key always yields one fixed string per language. For
        // example, coloured reads colorés in French whatever it is placed next to.
        put("On this server",          "En este servidor",         "Sur ce serveur",            "Auf diesem Server");
        put("join a server to give it its own preset", "entra en un servidor para darle su propio preajuste", "rejoins un serveur pour lui donner son préréglage", "tritt einem Server bei, um ihm ein eigenes Preset zu geben");
        put("coloured",                "con color",                  "colorés",                  "gefärbt");
        // Each setup-code outcome (copied, loaded, not a setup code, broken, empty clipboard) has
        // its own full-sentence key rather than a shared template.
        put("Copy my setup",           "Copiar mi config.",        "Copier ma config",         "Setup kopieren");
        put("Paste a setup",           "Pegar una config.",        "Coller une config",        "Setup einfügen");
        put("Copied! Paste the code to a friend.",
            "¡Copiado! Pásale el código a un amigo.",
            "Copié ! Envoie le code à un ami.",
            "Kopiert! Schick den Code einem Freund.");
        put("Setup loaded!",           "¡Configuración cargada!",   "Config chargée !",            "Setup geladen!");
        put("That isn't an Inters Kill FX setup code",
            "Eso no es un código de Inters Kill FX",
            "Ce n'est pas un code Inters Kill FX",
            "Das ist kein Inters-Kill-FX-Code");
        // These two messages differ only by or cut off. They are separate keys, so the text shown
        // depends on which literal the caller passes.
        put("That code is broken or cut off", "Ese código está roto o incompleto", "Ce code est cassé ou incomplet", "Der Code ist kaputt oder unvollständig");
        put("That code is broken", "Ese código está roto", "Ce code est cassé", "Der Code ist kaputt");
        put("Your clipboard is empty", "Tu portapapeles está vacío", "Ton presse-papiers est vide", "Deine Zwischenablage ist leer");
        put("Report a bug",            "Reportar un error",         "Signaler un bug",             "Fehler melden");
        put("Report copied - paste it to me on Discord",
            "Informe copiado: pégamelo en Discord",
            "Rapport copié - colle-le-moi sur Discord",
            "Bericht kopiert - schick ihn mir auf Discord");
        // An all-capitals key: tr matches case exactly, so the caller must pass it in capitals.
        // Each translation is also written in capitals.
        put("PLEASE TOGGLE THIS IF YOU ARE RECORDING", "ACTIVA ESTO SI ESTÁS GRABANDO", "ACTIVE CECI SI TU ENREGISTRES", "BITTE EINSCHALTEN, WENN DU AUFNIMMST");
        // The word for Media in each translation matches what the Media tab row gives (Medios,
        // Médias, Medien).
        put("Hidden right now because Media is on, so it never ends up in your clips.",
            "Oculta ahora porque Medios está activado, así nunca sale en tus clips.",
            "Masquée car Médias est activé, comme ça elle n'apparaît jamais dans tes clips.",
            "Gerade ausgeblendet, weil Medien an ist - so landet es nie in deinen Clips.");
        put("PNG or JPG. Only you can see it, and it hides itself while Media is on so it never ends up in clips.",
            "PNG o JPG. Solo tú la ves, y se oculta con Medios activado para que nunca salga en clips.",
            "PNG ou JPG. Toi seul la vois, et elle se cache quand Médias est activé pour ne jamais apparaître dans les clips.",
            "PNG oder JPG. Nur du siehst es, und es versteckt sich, wenn Medien an ist, damit es nie in Clips landet.");

        // Menu background fill options. Open folder and Picture are put again in this block. For
        // Open folder that changes the French result; for Picture the values match the earlier
        // row.
        put("Fill", "Relleno", "Remplissage", "Füllung");
        put("what's behind the menu", "lo que hay detrás del menú", "ce qu'il y a derrière le menu", "was hinter dem Menü ist");
        put("Plain", "Liso", "Uni", "Einfarbig");
        put("Image", "Imagen", "Image", "Bild");
        put("Colour 1", "Color 1", "Couleur 1", "Farbe 1");
        put("Colour 2", "Color 2", "Couleur 2", "Farbe 2");
        put("Shade", "Tono", "Teinte", "Helligkeit");
        put("Direction", "Dirección", "Direction", "Richtung");
        put("Down", "Hacia abajo", "Vers le bas", "Nach unten");
        put("Across", "De lado", "En travers", "Quer");
        put("Diagonal", "Diagonal", "Diagonale", "Diagonal");
        put("Strength", "Intensidad", "Intensité", "Stärke");
        put("Choose image...", "Elegir imagen...", "Choisir une image...", "Bild wählen...");
        put("Picking...", "Eligiendo...", "Choix...", "Auswahl...");
        put("Open folder", "Abrir carpeta", "Ouvrir le dossier", "Ordner öffnen");
        put("Picture", "Imagen", "Image", "Bild");
        put("No images yet", "Aún no hay imágenes", "Pas encore d'images", "Noch keine Bilder");
        put("Blur", "Desenfoque", "Flou", "Unschärfe");
        put("Dim", "Oscurecer", "Assombrir", "Abdunkeln");
        // This key and the one at the end of the Chat & HUD section both describe a picture behind
        // the menu but differ in wording. Each must be passed exactly to get its own translation.
        put("PNG or JPG. Only you can see it - but it shows in clips if the menu is open while you record.", "PNG o JPG. Solo tú la ves, pero sale en los clips si grabas con el menú abierto.", "PNG ou JPG. Toi seul la vois, mais elle apparaît dans les clips si le menu est ouvert pendant que tu enregistres.", "PNG oder JPG. Nur du siehst es - aber es ist in Clips zu sehen, wenn das Menü beim Aufnehmen offen ist.");
        // The sentence names Gradient and Image, and each translation uses the words those rows
        // give, for example Degradado and Imagen in Spanish.
        put("Pick Gradient for any two colours, or Image to put your own picture behind the menu.", "Elige Degradado para dos colores cualesquiera, o Imagen para poner tu propia foto detrás del menú.", "Choisis Dégradé pour deux couleurs au choix, ou Image pour mettre ta propre photo derrière le menu.", "Wähle Verlauf für zwei beliebige Farben oder Bild für dein eigenes Bild hinter dem Menü.");

        // Short lowercase header words. hey stays hey in German. in shuffle and in the pool are
        // separate keys that both become im Mix in German but differ in Spanish and French.
        put("hey",      "hola",     "salut",    "hey");
        put("pick how they go", "elige cómo caen", "choisis comment ils partent", "wähl, wie sie gehen");
        put("effects",   "efectos",     "effets",   "Effekte");
        put("starred",  "favoritos", "favoris",  "Favoriten");
        put("in shuffle", "en mezcla", "au mélange", "im Mix");
        put("in the pool", "en la mezcla", "dans le mélange", "im Mix");
        put("effects in the pool", "efectos en la mezcla", "effets dans le mélange", "Effekte im Mix");
        // Unit words are stored on their own with no number or surrounding space, so any spacing
        // around them comes from outside this table. s apart starts directly with the letter s.
        put("seconds",  "segundos",  "secondes",  "Sekunden");
        put("blocks",   "bloques",   "blocs",     "Blöcke");
        put("s apart",  "s entre ellos", "s d'écart", "s Abstand");
        put("Your friends", "Tus amigos", "Tes amis", "Deine Freunde");
        put("or press", "o pulsa", "ou appuie sur", "oder drück");
        // The parenthesised note is part of both the key and each translation.
        put("any time (works on tests too)",
            "cuando quieras (también en pruebas)",
            "à tout moment (marche aussi en test)",
            "jederzeit (geht auch bei Tests)");
        put("(c) 2026 Marrowfen. All rights reserved.",
            "(c) 2026 Marrowfen. Todos los derechos reservados.",
            "(c) 2026 Marrowfen. Tous droits réservés.",
            "(c) 2026 Marrowfen. Alle Rechte vorbehalten.");
        // Rotating tips. Each is a complete sentence key starting with a lowercase tip:, and each
        // translation opens with its own word (consejo, astuce, Tipp).
        put("tip: star the ones you love, then filter by Starred",
            "consejo: marca con estrella tus favoritos y filtra por Favoritos",
            "astuce : mets une étoile à tes préférés, puis filtre par Favoris",
            "Tipp: Markiere Favoriten mit Stern und filtere nach Favoriten");
        put("tip: scroll the list with your mouse wheel",
            "consejo: desplaza la lista con la rueda del ratón",
            "astuce : fais défiler la liste avec la molette",
            "Tipp: Scrolle die Liste mit dem Mausrad");
        // The command text /aldanix test stays literal in every column; only the word inside the
        // angle brackets changes (nombre, nom, name).
        put("tip: /aldanix test <name> plays one on yourself",
            "consejo: /aldanix test <nombre> lo prueba contigo",
            "astuce : /aldanix test <nom> le joue sur toi",
            "Tipp: /aldanix test <name> spielt es an dir ab");
        // Menu paths keep the > separator between the two names in every language.
        put("tip: change the menu key in Options > Controls",
            "consejo: cambia la tecla del menú en Opciones > Controles",
            "astuce : change la touche du menu dans Options > Commandes",
            "Tipp: Ändere die Menütaste unter Optionen > Steuerung");
        put("tip: try the grid view on the Theme tab",
            "consejo: prueba la vista en cuadrícula en Tema",
            "astuce : essaie la vue en grille dans Thème",
            "Tipp: Probier die Rasteransicht unter Design");
        put("tip: cutscene ones are best saved for 1v1s",
            "consejo: las cinemáticas son mejores en 1v1",
            "astuce : les cinématiques sont meilleures en 1v1",
            "Tipp: Zwischensequenzen am besten im 1v1");
        // Tab names. Effects and Starred here are capitalised keys, distinct from effects and
        // starred in the header block, which have lowercase translations.
        put("coming soon",   "próximamente", "bientôt", "bald verfügbar");
        put("About",    "Info", "À propos", "Info");
        put("Effects",  "Efectos", "Effets", "Effekte");
        put("Media",    "Medios", "Médias", "Medien");
        put("Cosmetics", "Cosméticos", "Cosmétiques", "Kosmetik");
        put("Friends",  "Amigos", "Amis", "Freunde");
        put("Theme",    "Tema", "Thème", "Design");
        put("Settings", "Ajustes", "Réglages", "Einstellungen");
        // Random and Shuffle are different keys that both become Aleatorio in Spanish, while
        // French and German keep them apart.
        put("Random",   "Aleatorio", "Aléatoire", "Zufällig");
        put("Using right now", "Usando ahora", "Utilisé maintenant", "Gerade aktiv");
        put("kills are on", "kills activados", "kills activés", "Kills an");
        put("turned off", "desactivado", "désactivé", "ausgeschaltet");
        // One key per tour step, each a full sentence matched exactly.
        put("Welcome to Inters Kill FX! Here's a quick tour - about 20 seconds.",
            "¡Bienvenido a Inters Kill FX! Aquí tienes un tour rápido, unos 20 segundos.",
            "Bienvenue dans Inters Kill FX ! Voici une visite rapide, environ 20 secondes.",
            "Willkommen bei Inters Kill FX! Hier ist eine kurze Tour – etwa 20 Sekunden.");
        put("Effects: every kill effect lives here. Search, pick a type, and star your favourites.",
            "Efectos: aquí están todos los efectos. Busca, elige un tipo y marca tus favoritos.",
            "Effets : tous les effets sont ici. Cherche, choisis un type et mets tes préférés en étoile.",
            "Effekte: Hier sind alle Kill-Effekte. Suche, wähle eine Art und markiere Favoriten.");
        // The quoted button names use the same text as the rows for Use this one, Test it and
        // customise >. In Spanish they read Usar este, Probar and personalizar >, matching those
        // rows.
        put("Pick one, then hit 'Use this one'. 'Test it' plays it on a dummy in front of you, and 'customise >' changes its colour and sounds.",
            "Elige uno y pulsa 'Usar este'. 'Probar' lo reproduce en un muñeco delante de ti, y 'personalizar >' cambia su color y sonidos.",
            "Choisis-en un puis clique sur 'Utiliser'. 'Tester' le joue sur un mannequin devant toi, et 'personnaliser >' change sa couleur et ses sons.",
            "Wähle einen und klick 'Diesen nutzen'. 'Testen' spielt ihn an einer Puppe vor dir ab, 'anpassen >' ändert Farbe und Sounds.");
        put("Making clips? Media has replay, slow-mo, a cinematic camera and the Inters Kill FX tag.",
            "¿Grabas clips? Medios tiene repetición, cámara lenta, cámara cinematográfica y la etiqueta Inters Kill FX.",
            "Tu fais des clips ? Médias a la rediffusion, le ralenti, une caméra cinéma et le tag Inters Kill FX.",
            "Clips aufnehmen? Medien hat Wiederholung, Zeitlupe, eine Kinokamera und den Inters-Kill-FX-Tag.");
        put("Cosmetics: hats only you can see. Pick one, then change its colour, glow and motion.",
            "Cosméticos: sombreros que solo tú ves. Elige uno y cambia su color, brillo y movimiento.",
            "Cosmétiques : des chapeaux que toi seul vois. Choisis-en un, puis change sa couleur, sa lueur et son mouvement.",
            "Kosmetik: Hüte, die nur du siehst. Wähle einen und ändere Farbe, Leuchten und Bewegung.");
        put("Friends get a gentle send-off instead of a kill effect. Add them here.",
            "Tus amigos reciben una despedida suave en vez de un efecto. Añádelos aquí.",
            "Tes amis ont un adieu tout doux au lieu d'un effet. Ajoute-les ici.",
            "Freunde bekommen einen sanften Abschied statt eines Kill-Effekts. Füge sie hier hinzu.");
        put("Make the menu yours in Theme. Settings has kill detection, blood, double kills, presets and more.",
            "Personaliza el menú en Tema. Ajustes tiene detección de kills, sangre, kills dobles, preajustes y más.",
            "Personnalise le menu dans Thème. Réglages contient la détection, le sang, les doubles kills, les préréglages et plus.",
            "Gestalte das Menü unter Design. Einstellungen hat Kill-Erkennung, Blut, Doppel-Kills, Presets und mehr.");
        // K is written as a fixed letter in every translation; nothing in this table reads the
        // actual key binding.
        put("That's it! Press K any time to come back. Have fun!",
            "¡Listo! Pulsa K cuando quieras para volver. ¡Diviértete!",
            "C'est tout ! Appuie sur K quand tu veux pour revenir. Amuse-toi bien !",
            "Das war's! Drück jederzeit K, um zurückzukommen. Viel Spaß!");

        // Tour buttons. Next  > has two spaces before the arrow, and only a caller string with the
        // same double space matches it.
        put("Quick tour",           "Tour rápido",            "Visite rapide",        "Kurze Tour");
        put("Let's go",             "¡Vamos!",                "C'est parti",          "Los geht's");
        put("Next  >",              "Siguiente  >",           "Suivant  >",           "Weiter  >");
        put("skip tour",            "saltar tour",            "passer la visite",     "Tour überspringen");
        put("back",                 "atrás",                  "retour",               "zurück");

        // credits
        put("Hey, I'm Marrowfen, also known as Tallowkite. I made this mod in hopes people can use it for TikToks and other media. If not, that's okay.",
            "Hola, soy Marrowfen, también conocido como Tallowkite. Hice este mod esperando que la gente lo use para TikToks y otros medios. Si no, no pasa nada.",
            "Salut, je suis Marrowfen, aussi appelé Tallowkite. J'ai fait ce mod en espérant que les gens l'utilisent pour des TikToks et d'autres vidéos. Sinon, ce n'est pas grave.",
            "Hey, ich bin Marrowfen, auch bekannt als Tallowkite. Ich habe diesen Mod gemacht, damit man ihn für TikToks und andere Videos nutzen kann. Wenn nicht, ist das auch okay.");
        // Credit paragraphs are single keys. A wording change in the caller's English has to be
        // copied here as well, or tr falls back to the English paragraph.
        put("There is AI used in this mod, just so you know. I'm not going to say I coded it myself, because I didn't. I feel telling you I used AI is better than lying to the people who use this mod and making them believe I did it all myself.",
            "Este mod usa IA, para que lo sepas. No voy a decir que lo programé yo, porque no lo hice. Prefiero decirte que usé IA antes que mentir a quienes usan este mod y hacerles creer que lo hice todo yo.",
            "Ce mod utilise de l'IA, pour que tu le saches. Je ne vais pas dire que je l'ai codé moi-même, parce que ce n'est pas le cas. Je préfère te dire que j'ai utilisé l'IA plutôt que de mentir aux gens qui utilisent ce mod.",
            "In diesem Mod wurde KI benutzt, nur damit du es weißt. Ich werde nicht sagen, dass ich ihn selbst programmiert habe, denn das stimmt nicht. Ich finde es besser, ehrlich zu sagen, dass ich KI benutzt habe, als die Leute anzulügen.");
        put("If you want a custom kill effect, contact me on Discord:",
            "Si quieres un efecto personalizado, contáctame en Discord:",
            "Si tu veux un effet personnalisé, contacte-moi sur Discord :",
            "Wenn du einen eigenen Kill-Effekt willst, schreib mir auf Discord:");
        put("Thank you for using this mod. Even with AI it's taken around 3 days to make.",
            "Gracias por usar este mod. Incluso con IA, me ha llevado unos 3 días hacerlo.",
            "Merci d'utiliser ce mod. Même avec l'IA, il m'a fallu environ 3 jours pour le faire.",
            "Danke, dass du diesen Mod nutzt. Selbst mit KI hat es etwa 3 Tage gedauert.");
        put("Open my Discord profile", "Abrir mi perfil de Discord", "Ouvrir mon profil Discord", "Mein Discord-Profil öffnen");
        put("Discord link coming soon", "Enlace de Discord próximamente", "Lien Discord bientôt", "Discord-Link kommt bald");
        // The key ends with a space after the tilde, and every translation ends with one too. A
        // caller literal without that space misses this row.
        put("Much thanks ~ ", "Muchas gracias ~ ", "Merci beaucoup ~ ", "Vielen Dank ~ ");
        put("Take the tour",        "Hacer el tour",          "Faire la visite",      "Tour starten");
        put("See the effects  >",   "Ver los efectos  >",     "Voir les effets  >",   "Effekte ansehen  >");
        // The trailing three dots are part of the key, matched literally.
        put("search effects...",    "buscar efectos...",      "chercher des effets...", "Effekte suchen...");
        put("All",                  "Todos",                  "Tous",                 "Alle");
        put("Starred",              "Favoritos",              "Favoris",              "Favoriten");
        put("Shuffle",              "Aleatorio",              "Mélange",              "Mischen");
        put("Any type",             "Todo tipo",              "Tout type",            "Alle Arten");
        // Empty-list messages come in pairs, a headline and a hint such as Open an effect and hit
        // the star. Each has its own row, so they translate independently.
        put("Nothing starred here yet.",      "Aún no hay favoritos aquí.", "Aucun favori ici pour l'instant.",  "Hier noch keine Favoriten.");
        put("Nothing here in the shuffle pool.", "Nada de esto en la mezcla.", "Rien d'ici dans le mélange.",     "Nichts davon im Mix.");
        put("Nothing in this one yet.",       "Aún no hay nada aquí.",      "Rien ici pour l'instant.",           "Hier ist noch nichts.");
        put("Try a shorter word.",            "Prueba una palabra más corta.", "Essaie un mot plus court.",       "Versuch ein kürzeres Wort.");
        put("Open an effect and hit the star.", "Abre un efecto y pulsa la estrella.", "Ouvre un effet et clique sur l'étoile.", "Öffne einen Effekt und klick den Stern.");
        put("Turn one on with its shuffle switch.", "Activa uno con su interruptor de mezcla.", "Active-en un avec son interrupteur de mélange.", "Schalte einen mit seinem Misch-Schalter ein.");
        put("Try another type.",              "Prueba otro tipo.",          "Essaie un autre type.",             "Probier eine andere Art.");
        // Capitals again: BEST IN 1V1 must be passed in capitals to match.
        put("BEST IN 1V1",          "MEJOR EN 1V1",           "IDÉAL EN 1V1",         "AM BESTEN IM 1V1");
        put("Surprise yourself.",   "Sorpréndete.",           "Surprends-toi.",       "Lass dich überraschen.");
        put("A different effect every kill, picked from whatever you've put in the shuffle pool. Use the Shuffle filter to see what's in it.",
            "Un efecto distinto en cada kill, elegido de tu mezcla. Usa el filtro Aleatorio para ver qué hay.",
            "Un effet différent à chaque kill, choisi dans ton mélange. Utilise le filtre Mélange pour voir ce qu'il contient.",
            "Bei jedem Kill ein anderer Effekt aus deinem Mix. Nutze den Mischen-Filter, um ihn zu sehen.");
        put("< back",               "< atrás",               "< retour",             "< zurück");
        // Navigation labels keep their arrows in every language: < before back and > after
        // customise.
        put("customise >",          "personalizar >",         "personnaliser >",      "anpassen >");
        put("Star it",              "Marcar",                 "Mettre en favori",     "Markieren");
        put("In use",               "En uso",                 "Utilisé",              "Aktiv");
        put("Use this one",         "Usar este",              "Utiliser",             "Diesen nutzen");
        put("Test it",              "Probar",                 "Tester",               "Testen");
        put("Colour",               "Color",                  "Couleur",              "Farbe");
        put("Sounds",               "Sonidos",                "Sons",                 "Sounds");
        // Normal, Double and Triple are short labels. French uses Normal, Double and Triple
        // unchanged, and Spanish uses Normal.
        put("Normal",               "Normal",                 "Normal",               "Normal");
        put("Double",               "Doble",                  "Double",               "Doppelt");
        put("Triple",               "Triple",                 "Triple",               "Dreifach");
        // Shuffle chance shortens to Probabilidad in Spanish, so translated length does not track
        // the English.
        put("Shuffle chance",       "Probabilidad",           "Chance au mélange",    "Mix-Chance");

        // Theme settings. Colours, Layout, Presets, Background and Outline here repeat earlier
        // keys. Layout and Presets carry new Spanish and German text, and because these puts run
        // later, they are what tr returns.
        put("Colours",              "Colores",                "Couleurs",             "Farben");
        put("Layout",               "Diseño",                 "Disposition",          "Layout");
        put("Feel",                 "Sensación",              "Ressenti",             "Gefühl");
        put("Presets",              "Preajustes",             "Préréglages",          "Presets");
        put("Saturation",           "Saturación",             "Saturation",           "Sättigung");
        put("Brightness",           "Brillo",                 "Luminosité",           "Helligkeit");
        put("Gradient",             "Degradado",              "Dégradé",              "Verlauf");
        put("blend into a second colour", "mezcla con un segundo color", "fondu vers une deuxième couleur", "in eine zweite Farbe übergehen");
        put("Second colour",        "Segundo color",          "Deuxième couleur",     "Zweite Farbe");
        put("Background",           "Fondo",                  "Fond",                 "Hintergrund");
        put("Opacity",              "Opacidad",               "Opacité",              "Deckkraft");
        put("Small",                "Pequeño",                "Petit",                "Klein");
        put("Large",                "Grande",                 "Grand",                "Groß");
        put("Menu size",            "Tamaño del menú",        "Taille du menu",       "Menügröße");
        put("Effect list",          "Lista de efectos",       "Liste des effets",     "Effektliste");
        put("Grid",                 "Cuadrícula",             "Grille",               "Raster");
        put("List",                 "Lista",                  "Liste",                "Liste");
        put("Row size",             "Tamaño de fila",         "Taille des lignes",    "Zeilengröße");
        put("for the list view",    "para la vista en lista", "pour la vue en liste", "für die Listenansicht");
        put("Compact",              "Compacto",               "Compact",              "Kompakt");
        put("Comfy",                "Cómodo",                 "Confortable",          "Bequem");
        put("Bevelled",             "Biselado",               "Biseauté",             "Abgeschrägt");
        put("Flat",                 "Plano",                  "Plat",                 "Flach");
        put("Outline",              "Contorno",               "Contour",              "Umriss");
        put("Panel style",          "Estilo del panel",       "Style du panneau",     "Panel-Stil");
        put("Grain",                "Grano",                  "Grain",                "Körnung");
        put("Dots",                 "Puntos",                 "Points",               "Punkte");
        put("Lines",                "Líneas",                 "Lignes",               "Linien");
        put("None",                 "Ninguno",                "Aucun",                "Keins");
        put("Pattern",              "Patrón",                 "Motif",                "Muster");
        put("Thumbnails",           "Miniaturas",             "Miniatures",           "Vorschaubilder");
        put("pictures in the list", "imágenes en la lista",   "images dans la liste", "Bilder in der Liste");
        put("Rounded corners",      "Esquinas redondeadas",   "Coins arrondis",       "Abgerundete Ecken");
        put("Snappy",               "Rápido",                 "Vif",                  "Flott");
        put("Calm",                 "Tranquilo",              "Calme",                "Ruhig");
        // Off and On become the yes/no words in Spanish and French (No, Non; Sí, Oui), not the
        // turned off wording used elsewhere.
        put("Off",                  "No",                     "Non",                  "Aus");
        put("Motion",               "Movimiento",             "Mouvement",            "Bewegung");
        put("how the menu animates", "cómo se anima el menú", "comment le menu s'anime", "wie das Menü animiert");
        put("Dim the game",         "Oscurecer el juego",     "Assombrir le jeu",     "Spiel abdunkeln");
        put("darken behind the menu", "oscurece detrás del menú", "assombrit derrière le menu", "hinter dem Menü abdunkeln");

        put("Text shadow",          "Sombra del texto",       "Ombre du texte",       "Textschatten");
        put("Click sounds",         "Sonidos de clic",        "Sons de clic",         "Klickgeräusche");
        put("Tips",                 "Consejos",               "Astuces",              "Tipps");
        put("the hints along the bottom", "los consejos de abajo", "les astuces en bas", "die Hinweise unten");
        put("Greeting",             "Saludo",                 "Salutation",           "Begrüßung");
        put("the hello at the top", "el saludo de arriba",    "le bonjour en haut",   "das Hallo oben");
        put("Reset the look",       "Restablecer aspecto",    "Réinitialiser l'apparence", "Aussehen zurücksetzen");
        put("Preview",              "Vista previa",           "Aperçu",               "Vorschau");
        put("Another one",          "Otro más",               "Un autre",             "Noch einer");
        put("On",                   "Sí",                     "Oui",                  "An");
        put("Section", "Sección", "Section", "Abschnitt");
        put("Kills", "Kills", "Kills", "Kills");
        put("Cutscenes", "Cinemáticas", "Cinématiques", "Sequenzen");
        put("Sound & extras", "Sonido y extras", "Son et extras", "Sound & Extras");

        // Settings block. The master switch and its hint are independent keys like every other
        // row.
        put("Kill animations", "Animaciones de kill", "Animations de kill", "Kill-Animationen");
        put("the master switch", "el interruptor principal", "l'interrupteur principal", "der Hauptschalter");
        put("Kill detection", "Detección de kills", "Détection des kills", "Kill-Erkennung");
        put("how a kill gets counted as yours", "cómo se cuenta un kill como tuyo", "comment un kill compte comme le tien", "wie ein Kill als deiner zählt");
        put("Hit window", "Margen de golpe", "Fenêtre de coup", "Treffer-Zeitfenster");
        put("time between your hit and their death", "tiempo entre tu golpe y su muerte", "temps entre ton coup et sa mort", "Zeit zwischen deinem Treffer und dem Tod");
        put("Max distance", "Distancia máxima", "Distance max", "Max. Entfernung");
        put("skip kills further away than this", "ignora kills más lejanos", "ignore les kills plus loin", "Kills weiter weg ignorieren");
        put("Any distance", "Cualquier distancia", "N'importe où", "Jede Entfernung");
        put("Hide the real body", "Ocultar el cuerpo real", "Cacher le vrai corps", "Echten Körper verstecken");
        put("only show the effect's copy of them", "muestra solo la copia del efecto", "montre seulement la copie de l'effet", "nur die Kopie des Effekts zeigen");
        put("Test on mobs", "Probar con mobs", "Tester sur les mobs", "An Mobs testen");
        put("debug: mob kills count too", "depuración: los mobs también cuentan", "débogage : les mobs comptent aussi", "Debug: Mob-Kills zählen auch");
        put("Realistic victims", "Víctimas realistas", "Victimes réalistes", "Realistische Opfer");
        put("their copy wears their armour and holds their item", "su copia lleva su armadura y su objeto", "leur copie porte leur armure et leur objet", "ihre Kopie trägt Rüstung und Gegenstand");
        put("Name tombstone", "Lápida con nombre", "Pierre tombale", "Grabstein-Name");
        put("their name floats over the spot afterwards", "su nombre flota sobre el lugar después", "leur nom flotte au-dessus de l'endroit", "ihr Name schwebt danach über der Stelle");
        put("Blood", "Sangre", "Sang", "Blut");
        put("No blood", "Sin sangre", "Sans sang", "Kein Blut");
        // Slime stays Slime in Spanish and French and becomes Schleim in German.
        put("Slime", "Slime", "Slime", "Schleim");
        put("Confetti", "Confeti", "Confettis", "Konfetti");
        put("Sparks", "Chispas", "Étincelles", "Funken");
        put("swap it out for younger viewers", "cámbiala para público joven", "change-le pour les plus jeunes", "für jüngere Zuschauer austauschen");
        put("Double kills", "Kills dobles", "Doubles kills", "Doppel-Kills");
        put("kills close together chain into a bigger finish", "kills seguidos se encadenan en un final mayor", "des kills rapprochés s'enchaînent en un final plus grand", "schnelle Kills verketten sich zu einem größeren Finale");
        put("Test", "Probar", "Tester", "Testen");
        put("Moving previews", "Vistas previas en movimiento", "Aperçus animés", "Bewegte Vorschau");
        put("the effect plays live in the menu", "el efecto se reproduce en el menú", "l'effet se joue en direct dans le menu", "der Effekt läuft live im Menü");
        put("Low-end PC mode", "Modo PC de gama baja", "Mode PC modeste", "Modus für schwache PCs");
        put("fewer particles, one effect at a time, no glow or live previews", "menos partículas, un efecto a la vez, sin brillo ni vistas previas", "moins de particules, un effet à la fois, sans lueur ni aperçus", "weniger Partikel, ein Effekt gleichzeitig, kein Leuchten oder Live-Vorschau");
        // Auto (game) is display text only; current() compares the stored setting with the literal
        // AUTO, not with this label.
        put("Auto (game)", "Auto (juego)", "Auto (jeu)", "Auto (Spiel)");
        // Language is itself translated, so its label follows whatever current() returns at the
        // moment tr is called.
        put("Language", "Idioma", "Langue", "Sprache");
        put("Camera takeover", "Control de cámara", "Prise de caméra", "Kamerasteuerung");
        put("off = cutscene effects play without moving your camera", "no = las cinemáticas no mueven tu cámara", "non = les cinématiques ne bougent pas ta caméra", "aus = Sequenzen bewegen deine Kamera nicht");
        put("Letterbox bars", "Barras de cine", "Bandes noires", "Kinobalken");
        put("the black bars top and bottom", "las barras negras arriba y abajo", "les bandes noires en haut et en bas", "die schwarzen Balken oben und unten");
        put("Captions", "Subtítulos", "Sous-titres", "Untertitel");
        put("the effect's name in the bottom bar", "el nombre del efecto en la barra inferior", "le nom de l'effet dans la bande du bas", "der Effektname im unteren Balken");
        put("Hide the HUD", "Ocultar el HUD", "Cacher le HUD", "HUD ausblenden");
        put("hotbar, health and crosshair while it plays", "barra, vida y mira mientras se reproduce", "barre, vie et viseur pendant l'effet", "Hotbar, Leben und Fadenkreuz währenddessen");
        // The effect names in parentheses stay in English inside every translation.
        put("Cutscene effects (Final Blow, Smite, Duel at Noon, Execution, Final Countdown, Bullet Time, Throne) move your camera for a few seconds. They're best in 1v1s.",
            "Los efectos cinemáticos (Final Blow, Smite, Duel at Noon, Execution, Final Countdown, Bullet Time, Throne) mueven tu cámara unos segundos. Son mejores en 1v1.",
            "Les effets cinématiques (Final Blow, Smite, Duel at Noon, Execution, Final Countdown, Bullet Time, Throne) bougent ta caméra quelques secondes. Idéal en 1v1.",
            "Sequenz-Effekte (Final Blow, Smite, Duel at Noon, Execution, Final Countdown, Bullet Time, Throne) bewegen kurz deine Kamera. Am besten im 1v1.");

        // Description of saved setups. The empty, Save and Load rows below label the slots and
        // buttons.
        put("Save your whole setup - the effect you use, your shuffle pool, stars, colours, muted sounds and shuffle chances - and switch back to it in one click.",
            "Guarda toda tu configuración (efecto, mezcla, favoritos, colores, sonidos y probabilidades) y vuelve a ella con un clic.",
            "Enregistre toute ta config (effet, mélange, favoris, couleurs, sons et chances) et reviens-y en un clic.",
            "Speichere dein ganzes Setup (Effekt, Mix, Favoriten, Farben, Sounds und Chancen) und wechsle mit einem Klick zurück.");
        put("empty", "vacío", "vide", "leer");
        put("Save", "Guardar", "Enregistrer", "Speichern");
        put("Load", "Cargar", "Charger", "Laden");
        put("Volume", "Volumen", "Volume", "Lautstärke");
        put("effect sounds", "sonidos de efectos", "sons des effets", "Effekt-Sounds");
        put("Particles", "Partículas", "Particules", "Partikel");
        put("how many particles effects spawn", "cuántas partículas crean los efectos", "combien de particules les effets créent", "wie viele Partikel Effekte erzeugen");
        // Another identity row: Ding comes back as Ding in every language, just as a missing key
        // would.
        put("Ding", "Ding", "Ding", "Ding");
        put("Bell", "Campana", "Cloche", "Glocke");
        put("Level up", "Subir nivel", "Niveau supérieur", "Level-Up");
        put("Anvil", "Yunque", "Enclume", "Amboss");
        put("Kill sound", "Sonido de kill", "Son de kill", "Kill-Sound");
        put("a sound when you get the kill", "un sonido al conseguir el kill", "un son quand tu fais le kill", "ein Sound bei deinem Kill");
        put("Kill message", "Mensaje de kill", "Message de kill", "Kill-Nachricht");
        put("their name and the effect above your hotbar", "su nombre y el efecto sobre tu barra", "leur nom et l'effet au-dessus de ta barre", "Name und Effekt über deiner Hotbar");
        put("No repeats in shuffle", "Sin repetir en aleatorio", "Pas de répétition", "Keine Wiederholungen");
        put("never the same effect twice in a row", "nunca el mismo efecto dos veces seguidas", "jamais deux fois le même effet de suite", "nie zweimal hintereinander derselbe");
        put("Menu key", "Tecla del menú", "Touche du menu", "Menütaste");
        put("change it in Options > Controls", "cámbiala en Opciones > Controles", "change-la dans Options > Commandes", "ändern unter Optionen > Steuerung");

        // The two status headlines differ only in the capitalised ON and OFF, and each is a
        // separate key.
        put("Media is ON", "Medios ACTIVADO", "Médias ACTIVÉ", "Medien AN");
        put("Media is OFF", "Medios DESACTIVADO", "Médias DÉSACTIVÉ", "Medien AUS");
        put("replay, slow-mo, camera, clean screen, flash and the tag are all live", "repetición, cámara lenta, cámara, pantalla limpia, destello y etiqueta activos", "rediffusion, ralenti, caméra, écran propre, flash et tag actifs", "Wiederholung, Zeitlupe, Kamera, sauberer Bildschirm, Blitz und Tag aktiv");
        put("everything below is switched off - turn it on when you're recording clips", "todo lo de abajo está apagado: actívalo cuando grabes clips", "tout ce qui suit est coupé, active-le quand tu enregistres", "alles darunter ist aus - schalte es beim Aufnehmen ein");

        put("Recording", "Grabación", "Enregistrement", "Aufnahme");
        put("Camera", "Cámara", "Caméra", "Kamera");
        put("Watermark", "Marca de agua", "Filigrane", "Wasserzeichen");
        put("Replay last kill", "Repetir último kill", "Revoir le dernier kill", "Letzten Kill wiederholen");
        put("Replay", "Repetir", "Revoir", "Wiederholen");
        put("Replay countdown", "Cuenta atrás", "Compte à rebours", "Countdown");
        put("time to hit record", "tiempo para empezar a grabar", "le temps de lancer l'enregistrement", "Zeit zum Aufnahme starten");
        put("Effect speed", "Velocidad del efecto", "Vitesse de l'effet", "Effekt-Tempo");
        put("slow motion for dramatic clips", "cámara lenta para clips épicos", "ralenti pour des clips dramatiques", "Zeitlupe für dramatische Clips");
        put("White", "Blanco", "Blanc", "Weiß");
        put("Your colour", "Tu color", "Ta couleur", "Deine Farbe");
        put("Kill flash", "Destello de kill", "Flash de kill", "Kill-Blitz");
        put("a quick flash when an effect starts", "un destello al empezar un efecto", "un flash quand un effet commence", "ein Blitz, wenn ein Effekt startet");
        put("Clean screen", "Pantalla limpia", "Écran propre", "Sauberer Bildschirm");
        put("hide the HUD while an effect plays", "oculta el HUD durante el efecto", "cache le HUD pendant l'effet", "HUD während des Effekts ausblenden");
        put("Hide your hand", "Ocultar tu mano", "Cacher ta main", "Hand ausblenden");
        put("while an effect plays", "durante un efecto", "pendant un effet", "während eines Effekts");
        put("Hide chat", "Ocultar chat", "Cacher le chat", "Chat ausblenden");
        put("Orbit", "Órbita", "Orbite", "Umkreisen");
        put("Low angle", "Ángulo bajo", "Contre-plongée", "Untersicht");
        put("Side on", "De lado", "De côté", "Seitlich");
        put("Top down", "Desde arriba", "Vue du dessus", "Von oben");
        put("Cinematic camera", "Cámara cinematográfica", "Caméra cinéma", "Kinokamera");
        put("films normal effects like a cutscene", "graba efectos normales como cinemáticas", "filme les effets normaux comme une cinématique", "filmt normale Effekte wie eine Sequenz");
        put("Distance", "Distancia", "Distance", "Entfernung");
        put("how far the camera sits", "a qué distancia está la cámara", "la distance de la caméra", "wie weit die Kamera weg ist");
        // Slow and Fast use feminine forms in Spanish and French (Lenta, Lente). tr has no
        // agreement logic, so that choice is fixed per key.
        put("Slow", "Lenta", "Lente", "Langsam");
        put("Fast", "Rápida", "Rapide", "Schnell");
        put("Camera speed", "Velocidad de cámara", "Vitesse de la caméra", "Kamera-Tempo");
        put("how fast it moves round them", "qué tan rápido gira alrededor", "à quelle vitesse elle tourne autour", "wie schnell sie sich bewegt");
        put("Effect name", "Nombre del efecto", "Nom de l'effet", "Effektname");
        put("shown in the bottom bar", "se muestra en la barra inferior", "affiché dans la bande du bas", "im unteren Balken angezeigt");
        // One long paragraph key; the effect names Smite and Bullet Time remain in English inside
        // it.
        put("Cutscene effects (like Smite or Bullet Time) always use their own camera. The camera gives your view back early if you move far away, change world or die.", "Los efectos cinemáticos (como Smite o Bullet Time) usan su propia cámara. La cámara te devuelve la vista si te alejas, cambias de mundo o mueres.", "Les effets cinématiques (comme Smite ou Bullet Time) ont leur propre caméra. Elle te rend la vue si tu t'éloignes, changes de monde ou meurs.", "Sequenz-Effekte (wie Smite oder Bullet Time) nutzen ihre eigene Kamera. Sie gibt dir die Sicht zurück, wenn du dich entfernst, die Welt wechselst oder stirbst.");
        put("Pops up on kills", "Aparece en kills", "Apparaît aux kills", "Erscheint bei Kills");
        put("While effects play", "Durante efectos", "Pendant les effets", "Während Effekten");
        // Always, Corner, Size and the four corner names repeat earlier keys. Always, Size and
        // Corner resolve to the same text as before, while these corner rows replace the shorter
        // earlier ones.
        put("Always", "Siempre", "Toujours", "Immer");
        put("Inters Kill FX tag", "Etiqueta Inters Kill FX", "Tag Inters Kill FX", "Inters-Kill-FX-Tag");
        put("a small tag in the corner of your screen", "una pequeña etiqueta en la esquina", "un petit tag dans le coin de l'écran", "ein kleiner Tag in der Bildschirmecke");
        put("Top left",     "Arriba izquierda",  "En haut à gauche",   "Oben links");
        put("Top right",    "Arriba derecha",    "En haut à droite",   "Oben rechts");
        put("Bottom left",  "Abajo izquierda",   "En bas à gauche",    "Unten links");
        put("Bottom right", "Abajo derecha",     "En bas à droite",    "Unten rechts");
        put("Corner", "Esquina", "Coin", "Ecke");
        put("Big", "Grande", "Grand", "Groß");
        put("Size", "Tamaño", "Taille", "Größe");
        put("Show the effect's name", "Mostrar el nombre del efecto", "Afficher le nom de l'effet", "Effektnamen zeigen");
        put("Kill counter", "Contador de kills", "Compteur de kills", "Kill-Zähler");
        put("kills this session", "kills en esta sesión", "kills cette session", "Kills in dieser Sitzung");

        // Cosmetics
        put("Hats", "Sombreros", "Chapeaux", "Hüte");
        // The F5 key name is kept literally in each translation.
        put("only you see it - F5 to look", "solo tú lo ves - F5 para mirar", "toi seul le vois - F5 pour regarder", "nur du siehst ihn - F5 zum Ansehen");
        put("In effects", "En efectos", "Dans les effets", "In Effekten");
        put("Pick a hat to change its colour, make it glow or animate it.", "Elige un sombrero para cambiar su color, hacerlo brillar o animarlo.", "Choisis un chapeau pour changer sa couleur, le faire briller ou l'animer.", "Wähle einen Hut, um Farbe, Leuchten oder Bewegung zu ändern.");
        put("Glow", "Brillo", "Lueur", "Leuchten");
        put("Still", "Quieto", "Immobile", "Still");
        put("Bob", "Flotar", "Flotter", "Wippen");
        put("Spin", "Girar", "Tourner", "Drehen");
        put("Wobble", "Tambalear", "Osciller", "Wackeln");
        put("Pulse", "Latir", "Pulser", "Pulsieren");
        put("reset style", "restablecer estilo", "réinitialiser le style", "Stil zurücksetzen");
        // Friend send-off choices. Nothing is a different key from None in the theme block and
        // translates differently (Nada versus Ninguno).
        put("Friend mode", "Modo amigos", "Mode amis", "Freundesmodus");
        put("friends get a gentle send-off instead of a kill effect", "los amigos reciben una despedida suave", "les amis ont un adieu tout doux", "Freunde bekommen einen sanften Abschied");
        put("Hearts", "Corazones", "Cœurs", "Herzen");
        put("Flowers", "Flores", "Fleurs", "Blumen");
        put("Sparkle", "Destellos", "Paillettes", "Funkeln");
        put("Nothing", "Nada", "Rien", "Nichts");
        put("Their send-off", "Su despedida", "Leur adieu", "Ihr Abschied");
        put("type a player name...", "escribe un nombre de jugador...", "tape un nom de joueur...", "Spielername eingeben...");
        put("Add", "Añadir", "Ajouter", "Hinzufügen");
        put("No other players nearby", "No hay otros jugadores cerca", "Aucun autre joueur à proximité", "Keine anderen Spieler in der Nähe");
        put("Nearby - click to add", "Cerca - clic para añadir", "À proximité - clique pour ajouter", "In der Nähe - klicken zum Hinzufügen");
        put("Nobody yet - add someone above.", "Nadie aún: añade a alguien arriba.", "Personne pour l'instant, ajoute quelqu'un au-dessus.", "Noch niemand - füge oben jemanden hinzu.");
        // Kill detection modes. Smart (hit or chat) becomes Golpe + chat in Spanish and Coup +
        // chat in French.
        put("Smart (hit or chat)", "Golpe + chat", "Coup + chat", "Treffer + Chat");
        put("Hits only", "Solo golpes", "Coups seulement", "Nur Treffer");
        put("Chat only", "Solo chat", "Chat seulement", "Nur Chat");
        // Effect type names, each a plain one-word key.
        put("Funny", "Divertido", "Drôle", "Lustig");
        put("Cutscene", "Cinemática", "Cinématique", "Sequenz");
        put("Spooky", "Terror", "Effrayant", "Gruselig");
        put("Disaster", "Desastre", "Catastrophe", "Katastrophe");
        put("Stylish", "Con estilo", "Stylé", "Stylisch");
        // Last row of the static block. Once it runs, T holds every key put above, with any
        // repeated key keeping the values from its last put.
        put("Normal speed", "Velocidad normal", "Vitesse normale", "Normales Tempo");
    }

    /**
     * Stores one row. The English key is not kept in the array, which is why tr returns the key
     * itself for English. Argument order fixes each slot's meaning, so swapping es and fr here
     * would swap every Spanish and French result.
     */
    private static void put(String en, String es, String fr, String de) {
        // A repeated en replaces the earlier array, since HashMap.put overwrites; there is no
        // duplicate check and no warning.
        T.put(en, new String[]{es, fr, de});
    }

    /** current language code: ES / FR / DE / EN. AUTO follows the game. */
    public static String current() {
        // A stored choice wins: any non-null value other than AUTO is returned unchanged. A stored
        // ES returns ES, while a value such as IT or lowercase es also passes through and later
        // makes tr fall back to English. The AldaNixConfig.get() call is outside the try, so a
        // failure there is not turned into EN.
        String lang = AldaNixConfig.get().language;
        if (lang != null && !lang.equals("AUTO")) return lang;
        try {
            // Reached for null or AUTO: the chain
            // class_310.method_1551().method_1526().method_4669() yields a code string whose first
            // letters decide the language.
            String code = class_310.method_1551().method_1526().method_4669();
            // The prefix tests are case-sensitive and run in order. es_mx gives ES, fr_ca gives FR
            // and de_at gives DE, while en_us or pt_br drop through to EN.
            if (code.startsWith("es")) return "ES";
            if (code.startsWith("fr")) return "FR";
            if (code.startsWith("de")) return "DE";
            return "EN";
        } catch (Throwable ignored) {
            return "EN";
        }
    }

    /** Translate an English UI string; returns it unchanged if untranslated. */
    public static String tr(String en) {
        // A null key short-circuits to null before current() or the map is touched.
        if (en == null) return null;
        // current() runs on every call, so a change to the stored language, or to the code the
        // AUTO path reads, takes effect on the next tr with nothing rebuilt.
        String lang = current();
        // The index matches put's argument order: ES is slot 0, FR slot 1 and DE slot 2. EN and
        // every other code map to -1.
        int idx = switch (lang) {
            case "ES" -> 0;
            case "FR" -> 1;
            case "DE" -> 2;
            default -> -1;
        };
        // For English and unknown codes the map is never consulted; with current() at EN,
        // tr("Sky") returns Sky.
        if (idx < 0) return en;
        String[] row = T.get(en);
        // Worked example: with current() at FR, tr("Sky") finds {Cielo, Ciel, Himmel} and returns
        // row[1], Ciel. tr("Sky ") with a trailing space finds no row and returns its argument
        // unchanged.
        return row == null ? en : row[idx];
    }
}
