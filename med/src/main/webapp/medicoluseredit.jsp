<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="Medicol user"/><c:set var="item" value="${User}"/><c:set var="id" value="${User.id}"/>
<c:set var="update" value="medicoluserupdate"/><c:set var="deletable" value="true"/>
<c:set var="fields" value="puid,cwl,firstname,lastname,site,year1,year2,year3,year4,common,position,department,phone,email,verified,tutor"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/form.jspf" %>
<tr><td>instrole</td><td><input name="instrole"></td></tr>
<%@ include file="WEB-INF/jspf/formend.jspf" %>
</body>
</html>
