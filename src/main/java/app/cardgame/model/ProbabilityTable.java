package app.cardgame.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.cardgame.round.GameMode;
import app.scoring.QualityLevel;

/**
 * Singleton lookup of five-column weight rows, keyed MODE_QUALITY_SITn. Each base row sums to 100.
 */
public class ProbabilityTable {
    
    private static ProbabilityTable instance;
    private Map<String, Integer[]> baseValues;
    private Map<String, Integer[]> adjustments;
    
    private ProbabilityTable() {
        // Base rows exist only for NORMAL, VENTAJA and REMANDO with MALA, MEDIANA and BUENA, SIT1
        // to SIT5. Any other key has no row.
        baseValues = new HashMap<>();
        // Every adjustment row sums to 0, so adding it at any multiplier keeps the row total at
        // 100 unless an entry would fall below 0, where it stays at 0.
        adjustments = new HashMap<>();
        
        // Caso I: Más cartas que piedras. PROBABILIDAD DE LOGRAR O NO, SIN IMPORTAR SI ES MANO A MANO O A LA CIEGA 
        // NOTA: las columnas de esa row solo consideran lograr o no lograr, la ventaja o remate es relativo
        baseValues.put("NORMAL_MALA_SIT1", new Integer[]{85, 0, 10, 5, 0});     // MAYOR . 0. MENOR = 1C     TIENTO CUALQUIERA . VE A LA CIEGA
        baseValues.put("NORMAL_MALA_SIT2", new Integer[]{90, 0, 5, 5, 0});     // MAYOR . 0. MENOR = 2L     TIENTO CUALQUIERA . VE A LA CIEGA
        baseValues.put("NORMAL_MALA_SIT3", new Integer[]{100, 0, 0, 0, 0});     // 0 . 0. MENOR = 2C     
        baseValues.put("NORMAL_MALA_SIT4", new Integer[]{100, 0, 0, 0, 0});     // MAYOR . 0. 0 = 0C 
        baseValues.put("NORMAL_MALA_SIT5", new Integer[]{100, 0, 0, 0, 0});     // 0 . 0. 0 =1L
        
        baseValues.put("NORMAL_MEDIANA_SIT1", new Integer[]{5, 70, 20, 5, 0});    // MAYOR . IGUAL. MENOR = 1C
        baseValues.put("NORMAL_MEDIANA_SIT2", new Integer[]{35, 55, 5, 5, 0});  // MAYOR . IGUAL. MENOR = 2L
        baseValues.put("NORMAL_MEDIANA_SIT3", new Integer[]{20, 65, 5, 5, 5});  // MAYOR . IGUAL. MENOR = 2C
        baseValues.put("NORMAL_MEDIANA_SIT4", new Integer[]{80, 20, 0, 0, 0});  // MAYOR . MAYOR. 0 = C
        baseValues.put("NORMAL_MEDIANA_SIT5", new Integer[]{40, 60, 0, 0, 0});  // MENOR . MAYOR. 0 = L

        baseValues.put("NORMAL_BUENA_SIT1", new Integer[]{0, 15, 50, 30, 5}); // MAYOR . MAYOR . MENOR = C
        baseValues.put("NORMAL_BUENA_SIT2", new Integer[]{0, 30, 40, 20, 10});  // MAYOR . MAYOR = MENOR = 2L
        baseValues.put("NORMAL_BUENA_SIT3", new Integer[]{0, 50, 20, 20, 10}); //MAYOR . MENOR . MENOR = C
        baseValues.put("NORMAL_BUENA_SIT4", new Integer[]{0, 100, 0, 0, 0});  // MAYOR . MAYOR = MAYOR = 1L
        baseValues.put("NORMAL_BUENA_SIT5", new Integer[]{0, 100, 0, 0, 0});
        
        // VENTAJA
        baseValues.put("VENTAJA_MALA_SIT1", new Integer[]{100, 0, 0, 0, 0});     // MAYOR . 0. MENOR = 1C     TIENTO CUALQUIERA . VE A LA CIEGA
        baseValues.put("VENTAJA_MALA_SIT2", new Integer[]{100, 0, 0, 0, 0});     // MAYOR . 0. MENOR = 2L     TIENTO CUALQUIERA . VE A LA CIEGA
        baseValues.put("VENTAJA_MALA_SIT3", new Integer[]{100, 0, 0, 0, 0});     // 0 . 0. MENOR = 2C     
        baseValues.put("VENTAJA_MALA_SIT4", new Integer[]{100, 0, 0, 0, 0});     // MAYOR . 0. 0 = 0C 
        baseValues.put("VENTAJA_MALA_SIT5", new Integer[]{100, 0, 0, 0, 0});     // 0 . 0. 0 =1L
        
        baseValues.put("VENTAJA_MEDIANA_SIT1", new Integer[]{0, 100, 0, 0, 0});    // MAYOR . IGUAL. MENOR = 1C
        baseValues.put("VENTAJA_MEDIANA_SIT2", new Integer[]{0, 100, 0, 0, 0});  // MAYOR . IGUAL. MENOR = 2L
        baseValues.put("VENTAJA_MEDIANA_SIT3", new Integer[]{20, 80, 0, 0, 0});  // MAYOR . IGUAL. MENOR = 2C
        baseValues.put("VENTAJA_MEDIANA_SIT4", new Integer[]{100, 0, 0, 0, 0});  // MAYOR . MAYOR. 0 = C
        baseValues.put("VENTAJA_MEDIANA_SIT5", new Integer[]{80, 20, 0, 0, 0});  // MENOR . MAYOR. 0 = L
        
        baseValues.put("VENTAJA_BUENA_SIT1", new Integer[]{0, 50, 30, 20, 0}); // MAYOR . MAYOR . MENOR = C
        baseValues.put("VENTAJA_BUENA_SIT2", new Integer[]{0, 70, 20, 10, 0});  // MAYOR . MAYOR = MENOR = 2L
        baseValues.put("VENTAJA_BUENA_SIT3", new Integer[]{0, 70, 20, 10, 0}); //MAYOR . MENOR . MENOR = C
        baseValues.put("VENTAJA_BUENA_SIT4", new Integer[]{0, 100, 0, 0, 0});  // MAYOR . MAYOR = MAYOR = 1L
        baseValues.put("VENTAJA_BUENA_SIT5", new Integer[]{0, 100, 0, 0, 0});
        
        // REMANDO
        baseValues.put("REMANDO_MALA_SIT1", new Integer[]{85, 0, 0, 5, 10});     // MAYOR . 0. MENOR = 1C     TIENTO CUALQUIERA . VE A LA CIEGA
        baseValues.put("REMANDO_MALA_SIT2", new Integer[]{80, 0, 0, 5, 15});     // MAYOR . 0. MENOR = 2L     TIENTO CUALQUIERA . VE A LA CIEGA
        baseValues.put("REMANDO_MALA_SIT3", new Integer[]{70, 0, 0, 10, 20});     // 0 . 0. MENOR = 2C  
         // MAYOR . 0. 0 = 0C  -- SIT4
        baseValues.put("REMANDO_MALA_SIT4", new Integer[]{100, 0, 0, 0, 0});
        baseValues.put("REMANDO_MALA_SIT5", new Integer[]{100, 0, 0, 0, 0});  // 0 . 0. 0 =1L-- SIT5 
        
        baseValues.put("REMANDO_MEDIANA_SIT1", new Integer[]{0, 20, 40, 30, 10});    // MAYOR . IGUAL. MENOR = 1C
        baseValues.put("REMANDO_MEDIANA_SIT2", new Integer[]{0, 20, 30, 30, 20});  // MAYOR . IGUAL. MENOR = 2L
        baseValues.put("REMANDO_MEDIANA_SIT3", new Integer[]{0, 0, 20, 50, 30});  // MAYOR . IGUAL. MENOR = 2C
        baseValues.put("REMANDO_MEDIANA_SIT4", new Integer[]{10, 90, 0, 0, 0});  // MAYOR . MAYOR. 0 = C
        baseValues.put("REMANDO_MEDIANA_SIT5", new Integer[]{5, 95, 0, 0, 0});  // MENOR . MAYOR. 0 = L

        baseValues.put("REMANDO_BUENA_SIT1", new Integer[]{0, 0, 30, 40, 30}); // MAYOR . MAYOR . MENOR = C
        baseValues.put("REMANDO_BUENA_SIT2", new Integer[]{0, 0, 30, 40, 30});  // MAYOR . MAYOR = MENOR = 2L
        baseValues.put("REMANDO_BUENA_SIT3", new Integer[]{0, 0, 10, 40, 50}); //MAYOR . MENOR . MENOR = C
        baseValues.put("REMANDO_BUENA_SIT4", new Integer[]{0, 100, 0, 0, 0});  // MAYOR . MAYOR = MAYOR = 1L
        baseValues.put("REMANDO_BUENA_SIT5", new Integer[]{0, 100, 0, 0, 0});
        
        // Tabla de ajustes
        adjustments.put("NORMAL_MALA_SIT1", new Integer[]{-3, 0, 1, 1, 1});
        adjustments.put("NORMAL_MALA_SIT2", new Integer[]{-3, 0, 1, 1, 1});
        adjustments.put("NORMAL_MALA_SIT3", new Integer[]{-1, 0, 0, 0, 1});

        adjustments.put("NORMAL_MEDIANA_SIT1", new Integer[]{-1, 0, 0, 0, 1});
        adjustments.put("NORMAL_MEDIANA_SIT2", new Integer[]{-2, 0, 0, 1, 1});
        adjustments.put("NORMAL_MEDIANA_SIT3", new Integer[]{-2, 1, 0, 0, 1});
        adjustments.put("NORMAL_MEDIANA_SIT4", new Integer[]{-1, 1, 0, 0, 0});
        adjustments.put("NORMAL_MEDIANA_SIT5", new Integer[]{-1, 1, 0, 0, 0});

        adjustments.put("REMANDO_MALA_SIT1", new Integer[]{-3, 0, 0, 1, 2});
        adjustments.put("REMANDO_MALA_SIT2", new Integer[]{-4, 0, 1, 1, 2});
        adjustments.put("REMANDO_MALA_SIT3", new Integer[]{-3, 0, 0, 1, 2});
    }
    
    /**
     * Built on first call, and every caller shares the same maps after that.
     */
    public static ProbabilityTable getInstance() {
        if (instance == null) {
            instance = new ProbabilityTable();
        }
        return instance;
    }
    
    public Integer[] getSituationValues(int situacionNum, boolean mejorJugada, int t, int puntosRestantesRival, GameMode modoJugada, QualityLevel calidadJugada, int nivelTruco) {
        // When puntosRestantesRival is at most t, the table is skipped. The result then
        // ignores mode, quality and nivelTruco and puts all 100 in one column.
        if (puntosRestantesRival <= t){
            if (mejorJugada == false){
                return new Integer[]{0, 0, 0, 0, 100};
            }
            return new Integer[]{0,100,0,0,0};
            
        }
        
        // Elegir la situación (SIT1..SIT5)
        int situacion = 0;
        // Cases are tested in order, and together they cover every input.
        if(t<=2 && situacionNum < 5 && mejorJugada == false)
        {
            if (puntosRestantesRival > situacionNum)
            {
                situacion = 1;
            }
            else
                situacion = 4;
        }
        else if (t<=5 && mejorJugada == false)
        {
            if (puntosRestantesRival > situacionNum)
                situacion = 2;
            else
                situacion = 4;
        }
        else if (t>5 && mejorJugada == false)
        {
            if (puntosRestantesRival>situacionNum)
                situacion = 3;
            else
                situacion = 5;
        }
        else if (t<=5 && mejorJugada==true){
            // With mejorJugada true, situacionNum plays no part and only t picks SIT4 or SIT5.
            situacion = 4;
        }
        else if (t>5 && mejorJugada == true){
            situacion = 5;
        }

        String clave = modoJugada.toString() + "_" + calidadJugada;
        String baseKey = clave + "_SIT" + situacion;
        
        // Obtener los valores base y hacer una copia para no modificar la original
        Integer[] baseValue = Arrays.copyOf(baseValues.get(baseKey), baseValues.get(baseKey).length);
        
        // Aplicar ajustes si existen
        if (adjustments.containsKey(baseKey)) {
            // Example: NORMAL_MALA_SIT1 at nivelTruco 3 is {85,0,10,5,0} plus 4 times
            // {-3,0,1,1,1}, which gives {73,0,14,9,4}.
            baseValue = applyOffsets(baseValue, adjustments.get(baseKey), nivelTruco);
        }
        // Sin mejor jugada, en SIT4 y SIT5 el valor de la columna 1 pasa a la última
        if (mejorJugada == false && (situacion==4 || situacion==5)){
            // Column 4 is 0 in every SIT4 and SIT5 row, so this move keeps the total at 100. It
            // writes into the copy, which is why the shared row must not be used directly.
            // Example: {80,20,0,0,0} becomes {80,0,0,0,20}.
            baseValue[4] = baseValue[1];
            baseValue[1] = 0;
        }
        return baseValue;
    }
    
    private Integer[] applyOffsets(Integer[] baseValues, Integer[] offsets, int nivelTruco) {
        //nivel 1 : *0
        //nivel 2 : *2
        //nivel 3 : *4
        Integer[] updatedValues = new Integer[baseValues.length];
        // Nothing limits nivelTruco. Level 0 gives -2, which reverses the adjustment, and level 4
        // gives 6.
        int multiplier = (nivelTruco - 1) * 2;

        for (int i = 0; i < baseValues.length; i++) {
            // Offsets must be at least as long as baseValues. All rows here have five entries.
            updatedValues[i] = Math.max(0, baseValues[i] + (offsets[i] * multiplier));
        }

        return updatedValues;
    }
}
